/*
 * Holds static file helpers whose settings come from Spring. The @Value setters copy config
 * entries into static fields when this bean is created, so the static methods see configuration
 * only after the context has built the bean. writeFile copies an upload to a local path.
 * uploadImangeS3 checks the path against serverFilePath and checks the file's signature for an
 * image or Excel type, then stores it locally. When s3.upload is on, it also pushes the file to
 * S3, deletes the local copy and returns the URL. subDirList walks a folder tree and uploads every
 * file to S3. isInside is the path-containment check used before each local write.
 */
package com.norletro.svc.comm.util;

import com.amazonaws.regions.Regions;
import com.norletro.aws.S3Handler;
import com.norletro.svc.comm.exception.BizException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class FileUtil
{
	private static final Logger logger = LoggerFactory.getLogger(FileUtil.class);

	/**
	 * BooleanUtils.toBoolean gives true only for values such as "true", "on" or "yes" in any case;
	 * a missing entry gives false, and then no file goes to S3.
	 */
	private static boolean s3Upload = false;
	private static String accessKey;
	private static String secretKey;
	private static String defaultLang;
	private static String s3Region;

	private static String serverFilePath;
	private static String uploadFilePath;
	private static String bucket;
	private static String s3UploadUrl;
	private static String s3UploadPath;
	
	/**
	 * These are instance setters that fill static fields, so the values injected into the bean
	 * apply to every static call.
	 */
	@Value("#{config['s3.upload']}")
	public void setPrivateS3Upload(String s3UploadYn) 
	{
		s3Upload = BooleanUtils.toBoolean(s3UploadYn);
	}

	@Value("#{config['s3.access.key']}")
	public void setPrivateAccessKey(String accessKey1) 
	{
		accessKey = accessKey1;
	}
	
	@Value("#{config['s3.secret.key']}")
	public void setPrivateSecretKey(String secretKey1) 
	{
		secretKey = secretKey1;
	}
	
	@Value("#{config['lang.default']}")
	public void setPrivateDefaultLang(String defaultLang1) 
	{
		defaultLang = defaultLang1;
	}

	@Value("#{config['s3.region']}")
	public void setPrivateS3Region(String s3Region1)
	{
		s3Region = s3Region1;
	}

	@Value("#{config['server.file.path']}")
	public void filePath(String serverFilePathTmp)
	{
		serverFilePath = serverFilePathTmp;
	}

	@Value("#{config['server.upload.url']}")
	public void uploadFilePath(String uploadTmp)
	{
		uploadFilePath = uploadTmp;
	}

	@Value("#{config['s3.upload.bucket']}")
	public void s3UploadBucket(String bucketTmp)
	{
		bucket = bucketTmp;
	}

	@Value("#{config['s3.upload.path']}")
	public void s3UploadPath(String s3PathTmp)
	{
		s3UploadPath = s3PathTmp;
	}

	@Value("#{config['s3.upload.url']}")
	public void s3UploadUrl(String urlTmp)
	{
		s3UploadUrl = urlTmp;
	}

	/**
	 * 파일을 파일경로에 등록<BR>
	 * 같은 이름의 파일이 이미 있으면 삭제 후 새로 기록한다<BR>
	 *
	 * @param filePath String file을 등록할 경로
	 * @param file MultipartFile 등록할 파일
	 * @param fileNm String 등록할 파일명
	 */
	public static void writeFile(String filePath, MultipartFile file, String fileNm)
	{
		OutputStream out = null;
		BufferedInputStream bis = null;

		try
		{
			// The name is joined straight onto filePath with no separator, so filePath must end
			// with one; for example "/data/img/" plus "a.png" gives "/data/img/a.png".
			File oldfile = new File(filePath + fileNm);

			if ( !isInside(String.valueOf(filePath), oldfile) ) {
				throw new IOException("Invalid file path : " + fileNm);
			}

			if ( oldfile.exists() ) {
				oldfile.delete();
				logger.debug("이미지["+oldfile.getAbsolutePath()+"]가 이미 등록되있어 삭제처리합니다.");
			}

			out = new FileOutputStream(filePath+fileNm);

			bis = new BufferedInputStream(file.getInputStream());

			// Copies in chunks until read signals the end of the stream.
			byte[] buffer = new byte[8106];

			int read = 0;
			while ((read=bis.read(buffer)) > 0 ) 
			{
			      out.write(buffer,0,read);
			}
		}
		catch(IOException ioe)
		{
			// Errors are logged and rethrown unchecked, so the caller learns that the write failed.
			logger.error("이미지 업로드 중 오류가 발생하였습니다.", ioe);
			throw new IllegalStateException("File write failed : " + fileNm, ioe);
		} finally {
			// closeQuietly accepts null, so this cleanup also works when a failure happened before
			// either stream was opened.
			IOUtils.closeQuietly(bis);
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * dirName and fileName are appended directly to serverFilePath. With "/srv/files", "/img/" and
	 * "a.png", the file lands at "/srv/files/img/a.png", and the returned URL is that same tail
	 * after uploadFilePath or s3UploadUrl.
	 */
	public static String uploadImangeS3(MultipartFile multifile, String dirName, String fileName) throws Exception
	{
		String returnUrl = null;

		String uploadPath = "";
		String fileNm = fileName;
		
		File dir = new File(serverFilePath + dirName);
		File file = new File(serverFilePath + dirName + fileNm);

		String basePath = String.valueOf(serverFilePath);
		// Both the folder and the file are checked before mkdirs runs, so a "../" in either name
		// cannot create folders or files outside the base.
		if (!isInside(basePath, dir) || !isInside(basePath, file)) {
			throw new IOException("Invalid upload path : " + dirName + fileNm);
		}

		dir.mkdirs();

		logger.error("fileUploadPath + dirName +fileNm : "+serverFilePath +dirName +fileNm);
		uploadPath = serverFilePath + dirName;

		// The signature check runs only for a non-empty upload; it accepts any type that
		// FileSignatureCheck reports as image or Excel.
		if ( multifile != null ) {
			if(!multifile.isEmpty() && multifile.getSize() > 0)
			{			
				FileSignatureCheck fsc = new FileSignatureCheck();
				
				// The PIN extraction (SysService.generateFile) uploads its generated xls through here too.
				if (!fsc.isImageFile(multifile) && !fsc.isExcelFile(multifile)) {
					logger.error(" Not image file. ["+fsc.getFileType(multifile)+"]");
					throw new BizException("F105", PropUtil.prop("F105"));
				} else {
					logger.info("Image Signature Checked. ["+fsc.getFileType(multifile)+"]");
			    }
			}			
		}

		// A file already present under the same name is removed before transferTo writes the new
		// one.
		if(file.exists())
		{
			file.delete();
		}
		multifile.transferTo(file);	// 업로드된 파일을 서버의 지정 경로로 옮긴다.
		logger.debug("s3ImangeUpload : Create File ["+s3UploadPath + dirName +fileNm+"]");
		// With S3 enabled, the client connects by region name alone, and the object key is
		// s3UploadPath + dirName + fileNm. The local copy is then deleted, so nothing stays on
		// disk.
		if(s3Upload)
		{
			logger.debug("s3ImangeUpload : Upload Image S3");
			S3Handler handler = new S3Handler();
			handler.connect(Regions.fromName(s3Region));
			
			logger.info("s3UploadPath + fileNm : "+s3UploadPath + dirName +fileNm);
			handler.upload(bucket, s3UploadPath + dirName + fileNm , file, true);

			try
			{
				file.delete();
			}
			catch(Exception e)
			{
			}

			uploadPath = s3UploadUrl + dirName+fileName;
		}
		else
		{
			uploadPath = uploadFilePath + dirName +fileName;
		}

		logger.debug("s3Upload : [" + uploadPath +"]");

		returnUrl = uploadPath;

		return returnUrl;
	}

	/**
	 * If basePath does not end with a separator, its last segment is treated as a file-name prefix
	 * and the base becomes its parent: "/srv/files" checks against "/srv/", and "/srv/files/"
	 * checks against "/srv/files/". Canonical paths resolve ".." and symbolic links. Adding a
	 * separator to both sides keeps "/srv/files2" from matching "/srv/files/".
	 */
	private static boolean isInside(String basePath, File target) throws IOException
	{
		File base = new File(basePath).getAbsoluteFile();
		if (!basePath.isEmpty() && !basePath.endsWith("/") && !basePath.endsWith(File.separator)) {
			base = base.getParentFile();
		}
		String baseDir = base.getCanonicalPath();
		if (!baseDir.endsWith(File.separator)) {
			baseDir += File.separator;
		}
		// The base folder itself counts as inside: the PIN extraction uploads with dirName "/".
		return (target.getCanonicalPath() + File.separator).startsWith(baseDir);
	}

	/**
	 * Recurses through every subfolder of source. When s3Upload is set, each file is uploaded to
	 * the given bucket under a key taken from its path.
	 */
	public static void subDirList(String source, String s3UploadBucket, String s3UploadPath) throws Exception
	{

		File dir = new File(source);

		File[] fileList = dir.listFiles();

		for (int i = 0; i < fileList.length; i++) {

			File file = fileList[i];

			if (file.isFile()) {

				logger.debug("파일 이름 = " + file.getAbsolutePath());

				if(s3Upload)
				{
					File uploadFile = new File(file.getAbsolutePath());
					String uploadPath = "";
					// Backslashes become "/" and the path is split on s3UploadPath, which split
					// treats as a regex. Only the last piece is kept: "/data/upload/img/a.png"
					// split on "upload" gives the key "upload/img/a.png".
					String[] splitedFilePath = file.getPath().replace("\\", "/").split(s3UploadPath);

					for(int j=1; j < splitedFilePath.length; j++)
					{
						uploadPath = s3UploadPath +splitedFilePath[j];
					}

					S3Handler handler = new S3Handler();
					
					// Here the connection uses the configured keys, with "cn" mapped to
					// CN_NORTH_1, "en" to AP_SOUTHEAST_1 and any other value to AP_NORTHEAST_1.
					if (StringUtils.equals(s3Region, "cn"))
						handler.connect(accessKey, secretKey, Regions.CN_NORTH_1);
					else if (StringUtils.equals(s3Region, "en"))
						handler.connect(accessKey, secretKey, Regions.AP_SOUTHEAST_1);
					else handler.connect(accessKey, secretKey, Regions.AP_NORTHEAST_1);
					
					handler.upload(s3UploadBucket, uploadPath, uploadFile, true);
				}
			} else if (file.isDirectory()) {

				logger.debug("디렉토리 이름 = " + file.getAbsolutePath() );
				// Subfolders are walked through their canonical path, with the same bucket and key
				// prefix.
				subDirList(file.getCanonicalPath().toString(), s3UploadBucket, s3UploadPath);
			}
		}
	}
}
