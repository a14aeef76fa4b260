/*
 * Checks that ProcessorGenerator turns an XML flow into Java source that compiles and runs. The
 * nested Performer, Tester and ErrorHandler classes are the activities the XML names, and they
 * pass data through the ProcessContext: Load writes a trace that Vip or Normal extends into the
 * output. TrxProcessor is the generated class's superclass and records the transaction calls. The
 * test generates the source, compiles it with the system compiler, loads the class from the output
 * folder and runs it with three inputs.
 */
package com.ta.core.process.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.ToolProvider;

import org.apache.commons.logging.LogFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ta.core.process.ErrorHandler;
import com.ta.core.process.Performer;
import com.ta.core.process.ProcessContext;
import com.ta.core.process.Processor;
import com.ta.core.process.ProcessorException;
import com.ta.core.process.Tester;

/**
 * C10: a processor generated from an XML definition compiles and runs its flow through a condition,
 * its error handler and its commit or rollback.
 */
public class ProcessorGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Stores the processor's name, so the output shows which generated class ran, for example
	 * load:gen.Order.
	 */
	public static class Load extends Performer {
		public void execute() { getContext().putExtendObject("trace", "load:" + getContext().getProcessorName()); }
	}

	/**
	 * Only the exact input vip takes the true branch; any other input, null included, takes the
	 * false branch.
	 */
	public static class IsVip extends Tester {
		public boolean evaluate() { return "vip".equals(getContext().getInputObject()); }
	}

	public static class Vip extends Performer {
		public void execute() { getContext().setOutputObject(getContext().getExtendObject("trace") + ",vip"); }
	}

	public static class Normal extends Performer {
		public void execute() throws ProcessorException {
			// The throw drives the error path: the test expects the handler's output, E01 as the
			// result code and a rollback.
			if ("bad".equals(getContext().getInputObject())) throw new ProcessorException("E01");
			getContext().setOutputObject(getContext().getExtendObject("trace") + ",normal");
		}
	}

	public static class Handler implements ErrorHandler {
		public void handleError(ProcessContext ctx, ProcessorException e) { ctx.setOutputObject("handled"); }
	}

	/** Records the transaction calls in the context. */
	public abstract static class TrxProcessor extends Processor {
		/**
		 * Each hook sets or appends to the trx entry, so after a run it reads begin,commit or
		 * begin,rollback and shows the order in which Processor called them.
		 */
		protected boolean beginTransaction(ProcessContext ctx) { ctx.putExtendObject("trx", "begin"); return true; }
		protected void commitTransaction(ProcessContext ctx) { ctx.putExtendObject("trx", ctx.getExtendObject("trx") + ",commit"); }
		protected void rollbackTransaction(ProcessContext ctx) { ctx.putExtendObject("trx", ctx.getExtendObject("trx") + ",rollback"); }
	}

	@Test
	public void generatedProcessorRunsItsFlow() throws Exception {
		// self plus a simple name such as Load gives the canonical dotted name of a nested class,
		// the form that Java source can refer to.
		String self = getClass().getName() + ".";
		File def = tmp.newFile("order.xml");
		FileWriter w = new FileWriter(def);
		w.write("<processor id='order'><errorHandler class='" + self + "Handler'/><activities>"
				+ "<activity name='load' class='" + self + "Load'/><activity name='check' class='" + self + "IsVip'/>"
				+ "<activity name='vip' class='" + self + "Vip'/><activity name='normal' class='" + self + "Normal'/></activities>"
				+ "<flow><process id='p1' name='load'/><condition id='c1' name='check'>"
				+ "<true><process id='p2' name='vip'/></true><false><process id='p3' name='normal'/></false>"
				+ "</condition></flow></processor>");
		w.close();
		File out = tmp.newFolder("out");
		// The arguments are the definition, -p for the package gen, -e for the superclass
		// TrxProcessor and -o for the output folder; the processor id order becomes
		// gen/Order.java.
		ProcessorGenerator.main(new String[] { def.getPath(), "-p", "gen", "-e", self + "TrxProcessor", "-o", out.getPath() });

		// The compile class path joins the code sources of Processor, of this test class (for the
		// activities and TrxProcessor) and of commons-logging's LogFactory.
		String classPath = location(Processor.class) + File.pathSeparator + location(getClass())
				+ File.pathSeparator + location(LogFactory.class);
		// Null streams mean the compiler uses the standard ones; 0 means success, and the classes
		// go into the same out folder as the source.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", classPath, "-d", out.getPath(),
				new File(out, "gen/Order.java").getPath());
		assertEquals(0, rc);
		// The parent is the test's loader, so gen.Order links against the same Processor and
		// nested classes that the test casts to.
		URLClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() }, getClass().getClassLoader());
		Class<?> order = loader.loadClass("gen.Order");

		ProcessContext vip = run(order, "vip");
		assertEquals("load:gen.Order,vip", vip.getOutputObject());
		assertEquals("begin,commit", vip.getExtendObject("trx"));
		// plain is not vip, so the condition takes the false branch and Normal runs.
		assertEquals("load:gen.Order,normal", run(order, "plain").getOutputObject());

		ProcessContext bad = run(order, "bad");
		assertEquals("handled", bad.getOutputObject());
		assertEquals("E01", bad.getResultCode());
		assertEquals("begin,rollback", bad.getExtendObject("trx"));
		loader.close();
	}

	/**
	 * A new context for each run keeps the trace and trx entries from carrying over between
	 * inputs; newInstance needs a public no-argument constructor.
	 */
	private static ProcessContext run(Class<?> processor, String input) throws Exception {
		ProcessContext ctx = new ProcessContext();
		ctx.setInputObject(input);
		return ((Processor) processor.newInstance()).runProcess(ctx);
	}

	/**
	 * The code source location is converted to a file path, which works for a jar and for a
	 * classes folder.
	 */
	private static String location(Class<?> clazz) throws Exception {
		return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
