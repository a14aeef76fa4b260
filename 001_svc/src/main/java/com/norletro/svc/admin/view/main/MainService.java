/*
 * Service bean named main/Service. It gets the main/Dao DAO and the "config" Properties bean by
 * name injection, and it defines no methods.
 */
package com.norletro.svc.admin.view.main;

import java.util.Properties;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("main/Service")
public class MainService{	
	private static final Logger logger = LoggerFactory.getLogger(MainService.class);	

	@Resource(name="main/Dao")
	private MainDao dao;
	
	@Resource(name="config") 
	Properties prop;	
}
