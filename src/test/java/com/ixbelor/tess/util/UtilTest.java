/*
 * Exercises the util helpers end to end: message lookup with defaults, encryption round trips and
 * a refused plain text, running programs, a thread pool and the sigma table. The process tests run
 * through sh, so they need a POSIX shell on the path.
 */
package com.ixbelor.tess.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import com.ixbelor.common.exceptions.TsRuntimeException;

class UtilTest {

	@Test
	void messagesKeepCommasAndFillArguments() {
		assertEquals("Any (cookie, post, query, URL or header)", Messages.getMessage("global.label.autoGenParamType.ANY"));
		// A key the bundle lacks comes back wrapped in ???, while the three-argument form fills
		// {0} of the given default instead.
		assertEquals("???no.such.key???", Messages.getMessage("no.such.key"));
		assertEquals("default 7", Messages.getMessage("no.such.key", new Object[] { 7 }, "default {0}"));
	}

	@Test
	void textEncryptionRoundTrips() {
		String encrypted = EncryptUtil.encryptText(EncryptUtil.getEncryptor(), "pa55word");
		assertNotEquals("pa55word", encrypted);
		assertEquals("pa55word", EncryptUtil.decryptText(EncryptUtil.getDecryptor(), encrypted));
		assertEquals("pa55word", EncryptUtil.decryptPassword(EncryptUtil.encryptPassword("pa55word")));
		assertEquals("hello", EncryptUtil.decrypt(EncryptUtil.encrypt("hello")));
		// Non-ASCII text survives, so the conversion between text and bytes keeps characters
		// outside ASCII.
		assertEquals("p\u00e4ssw\u00f6rd", EncryptUtil.decrypt(EncryptUtil.encrypt("p\u00e4ssw\u00f6rd")));
	}

	@Test
	void plainTextDoesNotDecrypt() {
		// Text that was never encrypted fails with TsRuntimeException rather than yielding null or
		// the text itself.
		assertThrows(TsRuntimeException.class, () -> EncryptUtil.decryptText(EncryptUtil.getDecryptor(), "plaintext"));
	}

	@Test
	void passwordEncryptRoundTrips() throws Exception {
		byte[] encrypted = PasswordEncrypt.encrypt("abc".getBytes(), 3);
		// decrypt is given the length of the whole encrypted array, not the 3 bytes of the
		// original text.
		assertEquals("abc", new String(PasswordEncrypt.decrypt(encrypted, encrypted.length)));
	}

	@Test
	void runProgramCollectsOutput() {
		// runProgram returns stdout and stderr in one string; out comes before err because sh
		// writes them in that order.
		assertEquals("out\nerr\n", ProcessUtils.runProgram(new String[] { "sh", "-c", "echo out; echo err >&2" }));
		StringBuffer out = new StringBuffer();
		StringBuffer err = new StringBuffer();
		// runProgram2 returns the exit status, 3 here, and keeps the two streams in separate
		// buffers.
		assertEquals(3, ProcessUtils.runProgram2(new String[] { "sh", "-c", "echo out; echo err >&2; exit 3" }, out, err));
		assertEquals("out", out.toString().trim());
		assertEquals("err", err.toString().trim());
	}

	@Test
	void runProgram2ReportsAProgramThatCannotStart() {
		StringBuffer err = new StringBuffer();
		// A program that cannot start yields 1 and a message in err instead of an exception.
		assertEquals(1, ProcessUtils.runProgram2(new String[] { "/no/such/program" }, new StringBuffer(), err));
		assertEquals(true, err.toString().startsWith("I/O error starting program"));
	}

	@Test
	void threadPoolRunsAllTasks() throws Exception {
		ThreadPool pool = new ThreadPool("test", 2);
		List<Callable<?>> tasks = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			int n = i;
			tasks.add(() -> n * n);
		}
		int sum = 0;
		// The squares 0, 1, 4, 9 and 16 add up to 30, which holds only if each of the five tasks
		// ran exactly once.
		for (Future<?> f : pool.invokeAll(tasks, 2)) {
			sum += (Integer) f.get();
		}
		assertEquals(30, sum);
	}

	@Test
	void sigmaFromDpmo() {
		// Both pairs are points of the usual sigma table, which includes the 1.5 sigma shift:
		// 66807 defects per million is 3 sigma, and 3.4 is 6 sigma.
		assertEquals(3.0, Calculators.getSigma(66807.0), 0.01);
		assertEquals(6.0, Calculators.getSigma(3.4), 0.01);
	}
}
