package com.ta.core.bootstrap;

import com.ta.core.classloader.ClassLoaderFactory;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 서버 실행을 위한 Bootstrap 클래스<br>
 * 독립된 클래스로서 나머지 서버 클래스와 분리되어, 
 * 독립된 클래스로드가 유일하게 사용하는 서버 클래스가 된다<br>
 **/
public final class Bootstrap 
{
    // 시스템 프로퍼티명
    public static final String SYS_PROP_HOME = "server.home";
    
    /**
     * 서버 시작<br>
     **/
    public static void main( String[] args ) 
    {
        // 1. Home 디렉토리 정보 표준 출력
        System.out.println("ServerHome=" + serverHome);

        // Stays null only if the loader could not be built, and that path exits with status 1
        // before the loader is used.
        ClassLoader cl = null;
        try {
            /**
             * 2. 서버용 클래스로드 생성
             * - 공용 클래스(classes)와 Lib 디렉토리 정보 설정
             **/
            File unpacked[] = new File[1];
            // serverHome is the server.home property, else the working directory. Loose classes
            // come from <home>/classes and archives from <home>/lib.
            unpacked[0] = new File(serverHome, "classes");

            File packed[] = new File[1];
            packed[0] = new File(serverHome, "lib");
            
            cl = ClassLoaderFactory.createClassLoader(unpacked, packed, null);
        }
        catch (Throwable t) 
        {
            t.printStackTrace();
            System.exit(1);
        }

        // 3. 스레드 컨텍스트 클래스로더 설정
        Thread.currentThread().setContextClassLoader(cl);
        try 
        {
            // 4. Main 클래스 생성
            String startPoint = "com.ta.core.server.Main";
            // The first argument, if given, names a different entry class. The full args array,
            // including that name, is still passed to start.
            if( args.length > 0 ) startPoint = args[0];
            Class startClass = cl.loadClass(startPoint);
            // The entry class needs a public no-argument constructor. It is reached only by
            // reflection, so it is loaded through cl rather than the loader that loaded Bootstrap.
            Object startInstance = startClass.newInstance();

            // 5. 서버 부모 로더 설정
            String methodName = "setParentClassLoader";
            Class paramTypes[] = new Class[1];
            // getMethod matches parameter types exactly, so the entry class must declare a public
            // setParentClassLoader(ClassLoader).
            paramTypes[0] = Class.forName("java.lang.ClassLoader");
            Object paramValues[] = new Object[1];
            paramValues[0] = cl;
            Method method = startInstance.getClass().getMethod(methodName, paramTypes);
            method.invoke(startInstance, paramValues);

            // 6. 서버 시작(Main.start)
            methodName = "start";
            paramTypes = new Class[1];
            // args.getClass() is String[].class, so the target is start(String[]).
            paramTypes[0] = args.getClass();
            paramValues = new Object[1];
            paramValues[0] = args;
            method = startInstance.getClass().getMethod(methodName, paramTypes);
            method.invoke(startInstance, paramValues);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            // Exit status 2 means the entry class failed to start; 1 means the class loader could
            // not be built.
            System.exit(2);
        }
        return;
    }
    
    /**
     * 홈 디렉토리 명
     **/
    public static final String serverHome = 
        System.getProperty(SYS_PROP_HOME, System.getProperty("user.dir"));
}
