/*
 * Checks the general helpers: string encryption and MD5, file encryption with a serialized AES
 * key, the zip and deflate codecs, zip archives on disk, reflective class loading, the key-value
 * store and the HTTP helpers. Each test builds its own input, such as temporary files, a
 * serialized key or a local HTTP server on a free port. Results are checked by round trips, by
 * what lands on disk, or by what comes back from the server.
 */
package com.valvolia.utils;

import static org.junit.Assert.*;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsLibraryTest {
	/**
	 * Creates missing parent folders first, so nested paths such as pack/sub/b.txt can be written.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	@Test
	public void encryptionAndStrings() throws Exception {
		// Sixteen bytes, the length of an AES-128 key.
		String key = "0123456789abcdef";
		String secret = Encryption.encrypt("bubble level 7", key);
		assertNotEquals("bubble level 7", secret);
		assertEquals("bubble level 7", Encryption.decrypt(secret, key));
		// With both flags false the result is the full 32-character lowercase digest; with both
		// true it is the 16 middle characters, indexes 8 to 23, in upper case.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encryption.md5("abc", false, false));
		assertEquals("3CD24FB0D6963F7D", Encryption.md5("abc", true, true));
		// The file cipher reads its key as a serialized SecretKeySpec, so the key is written with
		// Java serialization.
		ByteArrayOutputStream kb = new ByteArrayOutputStream();
		ObjectOutputStream ko = new ObjectOutputStream(kb);
		ko.writeObject(new SecretKeySpec(key.getBytes(), "AES"));
		ko.close();
		File plain = File.createTempFile("plain", ".bin");
		write(plain, "bubble level 7 saved data");
		byte[] sealed = Encryption.enOrDecryptFile(new FileInputStream(plain), new ByteArrayInputStream(kb.toByteArray()), true).readAllBytes();
		// 25 plaintext bytes padded up to whole 16-byte blocks give two blocks, 32 bytes.
		assertEquals(32, sealed.length);
		assertEquals("bubble level 7 saved data", new String(Encryption.enOrDecryptFile(new ByteArrayInputStream(sealed), new ByteArrayInputStream(kb.toByteArray()), false).readAllBytes()));
		assertTrue(StringUtils.isEmpty(null) && StringUtils.isEmpty(""));
		assertFalse(StringUtils.isEmpty(" "));
		UnityMassager.Send("onScore", "42");
		// Send passes the method and argument to UnityPlayer, addressed to the object
		// HualeListener.
		assertArrayEquals(new String[] { "HualeListener", "onScore", "42" }, UnityPlayer.lastMessage);
	}

	@Test
	public void zipUtil() throws Exception {
		byte[] b = "bubble bubble bubble bubble".getBytes();
		assertEquals("text", ZipUtil.uncompress(ZipUtil.compress("text")));
		assertArrayEquals(b, ZipUtil.unGZip(ZipUtil.gZip(b)));
		assertArrayEquals(b, ZipUtil.unZip(ZipUtil.zip(b)));
		assertArrayEquals(b, ZipUtil.unZipInflate(ZipUtil.ZipDnflate(b)));
		assertEquals("hi", ZipUtil.inflater(ZipUtil.ZipDnflate("hi".getBytes())));
		assertEquals(new String(b), ZipUtil.inflater(ZipUtil.ZipDnflate(b)));
		// a stream cut before its end gives up instead of waiting for more input
		byte[] cut = java.util.Arrays.copyOf(ZipUtil.ZipDnflate(b), 10);
		// Running on another thread with a 10-second limit turns a hang into a timeout failure; on
		// the cut stream inflater returns null and unZipInflate returns only the bytes it could
		// decode.
		assertNull(CompletableFuture.supplyAsync(() -> ZipUtil.inflater(cut)).get(10, TimeUnit.SECONDS));
		assertTrue(CompletableFuture.supplyAsync(() -> ZipUtil.unZipInflate(cut)).get(10, TimeUnit.SECONDS).length < b.length);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject("saved");
		oo.close();
		// extract unzips and then deserializes, giving back the written String.
		assertEquals("saved", ZipUtil.extract(ZipUtil.zip(bo.toByteArray())));

		File root = Files.createTempDirectory("zip").toFile();
		write(new File(root, "pack/a.txt"), "A");
		write(new File(root, "pack/sub/b.txt"), "B");
		File zip = new File(root, "pack.zip");
		// The archive keeps the folder name, so entries start with pack/, and unZip strips that
		// prefix when writing into out.
		ZipUtil.createZip(new File(root, "pack").getPath(), zip.getPath());
		File out = new File(root, "out");
		ZipUtil.unZip(zip.getPath(), "pack/", out.getPath(), true);
		assertEquals("B", new String(Files.readAllBytes(new File(out, "sub/b.txt").toPath())));
		assertTrue(new File(out, "a.txt").exists());
		ZipOutputStream zs = new ZipOutputStream(new FileOutputStream(zip));
		// An entry that climbs with .. past the prefix must not land in root.
		zs.putNextEntry(new ZipEntry("pack/../evil.txt"));
		zs.write('x');
		zs.close();
		ZipUtil.unZip(zip.getPath(), "pack/", out.getPath(), true);
		assertFalse(new File(root, "evil.txt").exists());
		zs = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry comes before its file, and extraction still yields the file under sub.
		zs.putNextEntry(new ZipEntry("pack/sub/"));
		zs.putNextEntry(new ZipEntry("pack/sub/b.txt"));
		zs.write('B');
		zs.close();
		File out2 = new File(root, "out2");
		ZipUtil.unZip(zip.getPath(), "pack/", out2.getPath(), true);
		assertEquals("B", new String(Files.readAllBytes(new File(out2, "sub/b.txt").toPath())));
		// only the leading prefix is cut from an entry's path
		zs = new ZipOutputStream(new FileOutputStream(zip));
		zs.putNextEntry(new ZipEntry("pack/pack/c.txt"));
		zs.write('C');
		zs.close();
		ZipUtil.unZip(zip.getPath(), "pack/", out2.getPath(), true);
		assertTrue(new File(out2, "pack/c.txt").exists());
	}

	/** Robolectric's DexClassLoader reads no dex, so only classes its parent loader has are found */
	@Test
	public void apkLoader() {
		Activity act = Robolectric.buildActivity(Activity.class).get();
		String dex = act.getFilesDir() + "/plugin.apk";
		// invokeStatic calls a static method by class and method name and returns its result,
		// boxed here as 42.
		assertEquals(42, ApkLoader.invokeStatic(act, dex, "java.lang.Integer", "parseInt", new Class[] { String.class }, new Object[] { "42" }));
		assertEquals(true, ApkLoader.invoke(act, dex, "java.util.ArrayList", "add", new Class[] { Object.class }, new Object[] { "x" }));
		// The three-argument invoke acts on the instance the previous invoke created, the list
		// that now holds x, so size is 1.
		assertEquals(1, ApkLoader.invoke("size", new Class[0], new Object[0]));
		// An unknown class makes invoke return null instead of throwing.
		assertNull(ApkLoader.invoke(act, dex, "com.example.Missing", "size", new Class[0], new Object[0]));
	}

	@Test
	public void localDb() throws Exception {
		// Clears the static store fields, so the test starts before Init whatever earlier tests
		// did.
		for (String name : new String[] { "db", "editor" }) {
			Field f = LocalDB.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Before Init a set is dropped: get returns the default 1 and has reports false.
		LocalDB.set("best", 5);
		assertEquals(1, LocalDB.get("best", 1));
		assertFalse(LocalDB.has("best"));
		LocalDB.Init(Robolectric.buildActivity(Activity.class).get());
		LocalDB.set("best", 5);
		LocalDB.save();
		assertEquals(5, LocalDB.get("best", 1));
		assertTrue(LocalDB.has("best"));
	}

	@Test
	public void httpUtils() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			// The reply echoes the method, the raw query and the body, so each helper call can be
			// checked against one string.
			byte[] r = (x.getRequestMethod() + " " + x.getRequestURI().getQuery() + " "
					+ new String(x.getRequestBody().readAllBytes())).getBytes();
			// Paths ending in .html are answered as text/html, which download refuses.
			x.getResponseHeaders().set("Content-Type", x.getRequestURI().getPath().endsWith(".html") ? "text/html" : "application/octet-stream");
			x.sendResponseHeaders(200, r.length);
			x.getResponseBody().write(r);
			x.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			// get joins the name-value pairs into the query a=1&b=2; a GET has an empty body,
			// which leaves the trailing space.
			assertEquals("GET a=1&b=2 ", EntityUtils.toString(HttpUtils.get(url, "a", "1", "b", "2").getEntity()));
			// post sends the pairs as the body k=v with no query, so the query prints as null.
			assertEquals("POST null k=v", EntityUtils.toString(HttpUtils.post(url, "k", "v").getEntity()));
			// a folder named without a trailing separator gets the file; an HTML page is no download
			String dir = Files.createTempDirectory("dl").toString();
			assertTrue(HttpUtils.download(url + "f.bin", dir, "f.bin", true, null, 0));
			assertEquals("GET null ", new String(Files.readAllBytes(new File(dir, "f.bin").toPath())));
			assertFalse(HttpUtils.download(url + "p.html", dir, "p.html", true, null, 0));
			// a server that ignores Range replaces what an earlier try left
			write(new File(dir, "g.bin.tmp"), "left over");
			assertTrue(HttpUtils.download(url + "g.bin", dir, "g.bin", true, null, 0));
			// The file holds only the 9-character echo, with none of the leftover text before it.
			assertEquals("GET null ", new String(Files.readAllBytes(new File(dir, "g.bin").toPath())));
		} finally {
			server.stop(0);
		}
	}
}
