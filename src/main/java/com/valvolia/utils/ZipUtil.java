/*
 * Packs and unpacks data in gzip, zlib and zip form, working between byte arrays, strings and
 * files. Most methods catch their own exceptions, log them or print them, and return null or a
 * partial result instead. The string pair compress and uncompress sends gzip bytes through
 * ISO-8859-1 strings. unZip(String...) and createZip go between zip archives and folders on disk,
 * and createZip walks a folder tree with the recursive writeZip. extract deserializes a Java
 * object stored as the first zip entry.
 */
package com.valvolia.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	private static final String TAG = "ZipUtil";

	private static final int BUFF_SIZE = 4096; // 4K byte buffer

	private static void LogError(String message) {
		Log.e(TAG, message);
	}

	/** 使用gzip进行压缩 */
	public static String compress(String primStr) throws IOException {
		if (primStr == null || primStr.length() == 0) {
			return primStr;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// The text is encoded with the platform default charset, and uncompress decodes it back
		// with the same default.
		gzip.write(primStr.getBytes());
		gzip.close();
		// ISO-8859-1 maps each byte to exactly one char, so uncompress can turn this string back
		// into the same gzip bytes.
		return out.toString("ISO-8859-1");
	}

	/**
	 * 使用gzip进行解压缩
	 * 
	 * @param gzip
	 *            压缩string
	 * @return 解压缩string
	 * @throws IOException
	 */
	public static String uncompress(String gzip) throws IOException {
		if (gzip == null || gzip.length() == 0) {
			return gzip;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(
				gzip.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		// read returns -1 at end of stream, so the loop stops there; a 0-byte read just writes
		// nothing.
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		// toString()使用平台默认编码，也可以显式的指定如toString(“GBK”)
		return out.toString();
	}

	/** 使用gzip进行压缩 */
	public static byte[] gZip(byte[] primStr) {
		byte[] returnByteArray = null;
		try {
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(arrayOutputStream);
			gzip.write(primStr);
			// finish writes the gzip trailer before the bytes are taken out; close would also
			// finish the stream.
			gzip.finish();
			gzip.close();
			returnByteArray = arrayOutputStream.toByteArray();
			arrayOutputStream.close();
		} catch (Exception E) {
			E.printStackTrace();
		}
		return returnByteArray;
	}

	/**
	 * 解压缩
	 * 
	 * @param inputByte
	 *            压缩后的byte
	 * @return 源文件byte
	 */
	public static String inflater(byte[] inputByte) {
		int len = 0;
		String outputstr = null;
		if (inputByte == null || inputByte.length == 0) {
			return outputstr;
		}
		// Expects zlib-wrapped deflate data, not gzip, and decodes the output as UTF-8; it returns
		// null for empty input or any decode error.
		Inflater infl = null;
		// 解压缩后的字节数组
		byte[] outByte = new byte[inputByte.length];
		try {
			// 解压缩
			infl = new Inflater();
			infl.setInput(inputByte, 0, inputByte.length);
			while (!infl.finished()) {
				// The output buffer starts at the input size and doubles when full, for example
				// 100 bytes grow to 200 and then 400.
				if (len == outByte.length) outByte = java.util.Arrays.copyOf(outByte, len * 2);
				int n = infl.inflate(outByte, len, outByte.length - len);
				// If no bytes come out and the inflater wants more input or a dictionary, the data
				// is incomplete, and this check stops an endless loop.
				if (n == 0 && (infl.needsInput() || infl.needsDictionary()))
					throw new DataFormatException("truncated input");
				len += n;
			}
			infl.end();
			outputstr = new String(outByte, 0, len, "UTF-8");
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} catch (DataFormatException e) {
			e.printStackTrace();
		}
		return outputstr;
	}

	/** 使用gzip进行解压缩 */
	public static byte[] unGZip(byte[] compressedStr) {
		byte[] returnByteArray = null;
		ByteArrayOutputStream out = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(compressedStr);
			GZIPInputStream gzip = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int offset = -1;
			out = new ByteArrayOutputStream();
			// Any failure gives null, not a partial array.
			while ((offset = gzip.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, offset);
			}
			returnByteArray = out.toByteArray();
			out.flush();
			out.close();
			gzip.close();
			in.close();
		} catch (Exception E) {
			E.printStackTrace();
		}
		return returnByteArray;
	}

	public static void unZip(String zipFile, String preFileName,
			String destFolder, boolean overwrite) {
		try {
			// 定义解压后得到的文件目录
			File file = null;
			// 创建一个文件流对象
			InputStream io = null;
			// 定义目录
			File fileDir = new File(destFolder);

			if (!fileDir.exists())
				fileDir.mkdirs();
			// The canonical destination gets a trailing separator so the prefix check below cannot
			// accept a sibling folder such as dest2 when the target is dest.
			String destPath = fileDir.getCanonicalPath();
			if (!destPath.endsWith(File.separator)) {
				destPath = destPath + File.separator;
			}
			// 实例化
			ZipFile zip = new ZipFile(new File(zipFile));
			// 从zip文件中取出所有的文件目录
			@SuppressWarnings("unchecked")
			Enumeration<ZipEntry> enu = (Enumeration<ZipEntry>) zip.entries();
			while (enu.hasMoreElements()) {
				ZipEntry entry = enu.nextElement();
				// 获取文件名 并替换 \ 为 /
				String zipPath = entry.getName().replaceAll("\\\\", "/");
				// Only entries under preFileName are extracted; backslashes were turned into
				// slashes first so archives made on Windows match too.
				if (zipPath.startsWith(preFileName)) {
					// 为了显示文件结构所以对字符串做一个截取
					zipPath = zipPath.substring(preFileName.length());
					// 得到压缩文件的相对目录路径
					zipPath = zipPath.trim();
					// Entries left with fewer than 2 characters once the prefix is cut, such as
					// the prefix folder itself, are skipped.
					if (zipPath.length() < 2) {
						LogError(zipPath + " 长度 < 2");
						continue;
					}
					// 解压文件输出的文件路径
					file = new File(fileDir, zipPath);
					// Resolving the canonical path stops entries like ../x from being written
					// outside destFolder.
					if (!file.getCanonicalPath().startsWith(destPath)) {
						LogError(zipPath + " 路径超出目标目录");
						continue;
					}
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					String folderName = FileUtils.getFolderName(file
							.getAbsolutePath());
					File folder = new File(folderName);
					if (!folder.exists()) {
						folder.mkdirs();
					}
					// Without overwrite an existing file is kept and the entry is skipped.
					if (file.exists()) {
						if (overwrite) {
							file.delete();
						}
					}
					if (!file.exists()) {
						io = zip.getInputStream(entry);
						FileUtils.copyFile(io, file);
						LogError("创建文件");
					} else {
						LogError("文件已经存在");
					}
					LogError(zipPath + " 不是目录");
				}
			}
			zip.close();
		} catch (ZipException e) {
			LogError(e.getLocalizedMessage());
		} catch (IOException e) {
			LogError(e.getLocalizedMessage());
		}
	}

	/** 使用zip进行解压缩 */
	public static byte[] unZip(byte[] compressedStr) {
		ByteArrayOutputStream out = null;
		ByteArrayInputStream in = null;
		ZipInputStream zin = null;
		byte[] decompressed = null;
		try {
			in = new ByteArrayInputStream(compressedStr);
			zin = new ZipInputStream(in);
			// Each entry replaces the last one's result, so only the last entry's bytes are
			// returned.
			while (zin.getNextEntry() != null) {
				byte[] buffer = new byte[1024];
				int offset = -1;
				out = new ByteArrayOutputStream();
				while ((offset = zin.read(buffer, 0, buffer.length)) != -1) {
					out.write(buffer, 0, offset);
				}
				decompressed = out.toByteArray();
				out.flush();
				out.close();
			}
			zin.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decompressed;
	}

	/**
	 * 写文件
	 */
	private static void writeZip(File file, String parentPath,
			ZipOutputStream zipStream) {
		// Entry names are built from parentPath and the file name, joined with the platform
		// separator, and a folder's own name becomes the first part of every path below it.
		if (file.exists()) {
			// 文件夹
			if (file.isDirectory()) {
				// 得到文件列表信息
				File[] files = file.listFiles();
				// 将文件夹添加到下一级打包目录
				String sonPath = parentPath + file.getName()
						+ File.separator;

				// listFiles returns null for a folder it cannot read.
				for (File f : files) {
					// 递归
					writeZip(f, sonPath, zipStream);
				}
			} else { // 文件
				FileInputStream fStream = null;
				try {
					fStream = new FileInputStream(file);
					zipStream.putNextEntry(new ZipEntry(parentPath
							+ file.getName()));
					int length;
					byte[] b = new byte[1024];
					while ((length = fStream.read(b)) != -1) {
						zipStream.write(b, 0, length);
						zipStream.flush();
					}
				} catch (FileNotFoundException e) {
					LogError(e.getLocalizedMessage());
				} catch (IOException e) {
					LogError(e.getLocalizedMessage());
				} finally {
					try {
						if (fStream != null) {
							fStream.close();
						}
					} catch (IOException e) {
						LogError(e.getLocalizedMessage());
					}

				}
			}
		}

	}

	/**
	 * 创建Zip
	 * 
	 * @param folderPath
	 *            文件路径
	 * @param fileName
	 *            zip存储路径
	 */
	public static void createZip(String folderPath, String fileName) {

		ZipOutputStream zipStream = null;

		try {
			zipStream = new ZipOutputStream(new FileOutputStream(fileName));

			// The starting folder's own name goes into the archive as the top-level folder,
			// because parentPath starts empty.
			writeZip(new File(folderPath), "", zipStream);

		} catch (FileNotFoundException e) {
			LogError(e.getLocalizedMessage());
		} finally {
			try {
				if (zipStream != null) {
					zipStream.close();
				}
			} catch (IOException e) {
				LogError(e.getLocalizedMessage());
			}
		}

	}

	/**
	 * 获取对应压缩文件中的对象
	 */
	public static Object extract(byte[] data) {
		Object obj = null;
		if (data != null) {
			// 压缩包的输入流对象

			InputStream inputStream = null;

			ZipInputStream zis = null;

			byte[] buffer = null;

			// 实际上面的inputStream对象是对于传递进来的data进行处理，所以相当于处理字节数组

			// 将该字节数组中的对象数据写入到outputStream中

			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				inputStream = new ByteArrayInputStream(data);
				buffer = new byte[BUFF_SIZE];

				zis = new ZipInputStream(inputStream);

				// Only the first entry is read; an archive with no entries leaves the buffer empty
				// and deserialization fails.
				if (zis.getNextEntry() != null) {
					int count = 0;
					// 读取只读文本中的数据

					while ((count = zis.read(buffer)) != -1) {

						// 实际上写入到了数组outputStream中

						outputStream.write(buffer, 0, count);
					}
				}
				// 这里是将字节流转换为对象的过程

				inputStream = new ByteArrayInputStream(

				outputStream.toByteArray());

				// The unzipped bytes must be a Java serialized object stream; any failure is
				// printed and null is returned.
				ObjectInputStream oin = new ObjectInputStream(inputStream);
				obj = oin.readObject();

			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (zis != null) {
					try {
						zis.close();
					} catch (IOException ignore) {
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignore) {
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ignore) {
					}
				}
			}
		}
		return obj;
	}

	public static byte[] zip(byte[] bs) {
		byte[] returnByteArray = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ZipOutputStream zipStream = new ZipOutputStream(
					byteArrayOutputStream);
			// Packs the data as a single entry named zip, the form that unZip(byte[]) and extract
			// read back.
			ZipEntry zipEntry = new ZipEntry("zip");
			zipEntry.setSize(bs.length);
			zipStream.putNextEntry(zipEntry);
			zipStream.write(bs);
			zipStream.closeEntry();
			zipStream.close();
			returnByteArray = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
		} catch (Exception E) {
			E.printStackTrace();
		}
		return returnByteArray;
	}

	/** 解压缩 */
	public static byte[] unZipInflate(byte[] b) {
		Inflater inflater = new Inflater();

		inflater.setInput(b);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(b.length);

		byte[] buf = new byte[1024];
		while (!inflater.finished()) {
			try {
				int write = inflater.inflate(buf);
				// Incomplete or damaged data breaks out of the loop, so the caller gets whatever
				// was inflated up to that point.
				if (write == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					throw new DataFormatException("truncated input");
				baos.write(buf, 0, write);
			} catch (DataFormatException e) {
				e.printStackTrace();
				break;
			}
		}
		inflater.end();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();

	}

	/**
	 * 压缩
	 */
	public static byte[] ZipDnflate(byte[] unZipData) {
		Deflater compresser = new Deflater();
		compresser.setInput(unZipData);
		// Without finish the deflater never reports finished and the loop below would never end.
		compresser.finish();// 这一句一定得写
		ByteArrayOutputStream bos = new ByteArrayOutputStream(unZipData.length);
		byte[] buf = new byte[1024];
		// Writes zlib-wrapped output in chunks of up to 1024 bytes, the format unZipInflate and
		// inflater expect.
		while (!compresser.finished()) {
			int write = compresser.deflate(buf);
			bos.write(buf, 0, write);
		}
		compresser.end();

		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();

	}
}
