package com.cj.outlook;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;

/**
 * Serves the example page, src/example/webapp, in embedded Tomcat at http://localhost:8080/ until
 * stopped; the tests serve their own pages through start.
 */
public class ExampleServer {
	public static void main( String[] args ) throws Exception {
		start( "src/example/webapp", 8080 ).getServer().await();
	}

	/**
	 * Starts a webapp of the JSP pages in docBase, with target/classes as its WEB-INF/classes, so the
	 * tag library descriptor is found in META-INF as it is in the jar
	 * 
	 * @param docBase
	 * @param port 0 takes a free port
	 */
	public static Tomcat start( String docBase, int port ) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir( new File( "target/tomcat" ).getAbsolutePath() );
		tomcat.setPort( port );
		tomcat.getConnector();
		Context context = tomcat.addWebapp( "", new File( docBase ).getAbsolutePath() );
		context.setParentClassLoader( ExampleServer.class.getClassLoader() );
		WebResourceRoot resources = new StandardRoot( context );
		resources.addPreResources( new DirResourceSet( resources, "/WEB-INF/classes",
				new File( "target/classes" ).getAbsolutePath(), "/" ) );
		context.setResources( resources );
		tomcat.start();
		return tomcat;
	}
}
