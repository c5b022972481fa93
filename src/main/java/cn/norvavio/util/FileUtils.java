/*
 * Static helpers for local files: copying a stream or file to a path, creating a file with its
 * parent directories, copying with progress and cancellation, renaming with a copy-and-delete
 * fallback, deleting, and checking read and write access. copyStreamToFile, copyFile and
 * deleteFile catch their exceptions, print a message and pass it to Logger.error with a null tag;
 * callers learn of failure only through a false return where one exists. createFile and
 * copyWithProgress let IOException reach the caller instead.
 */
package cn.norvavio.util;

import cn.norvavio.device.listener.UploadListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类,处理文件流操作,如文件的复制、读写、重命名等
 */
public class FileUtils {

	private static final String tag = null;

	/**
	 * 复制文件流至指定文件中
	 * @param is
	 * @param filePath
	 */
	public static void copyStreamToFile(InputStream is, String filePath) {
		if (is == null || filePath == null) {
			return;
		}
		File desFile = new File(filePath);
		// Any existing file is deleted and recreated empty before writing, so a failed copy leaves
		// an empty or partial file at filePath.
		if (desFile.exists())
			desFile.delete();
		try {
			desFile.createNewFile();
			// try-with-resources closes both the caller's stream and the output, so is is closed
			// here even on error; the loop stops when read returns 0 or -1.
			try (InputStream in = is; OutputStream os = new FileOutputStream(desFile)) {
				int bytesRead = 0;
				byte[] buffer = new byte[1024];
				while ((bytesRead = in.read(buffer)) > 0) {
					os.write(buffer, 0, bytesRead);
				}
			}
		} catch (IOException ex) {
			System.out.println("复制文件流操作出错");
			Logger.error(tag, "Exception", ex);
		}
	}

	public static void closeQuietly(OutputStream output) {
		try {
			output.close();
		} catch (IOException ioe) {

		}
	}
	
	/**
	 * 创建指定文件
	 * @param filePath
	 * @throws IOException
	 */
	public static void createFile(String filePath) throws IOException{
		// Accepts '/' or '\\'. For "dir/sub/f.txt" the index is 7, so "dir/sub" is created; an
		// index of 0 or -1 creates no directory.
		final int szFileSeparatorIndex = StringUtils.lastSeparatorIndex(filePath);
		if (szFileSeparatorIndex > 0) {
			String dirPath = filePath.substring(0, szFileSeparatorIndex);
			File file_dir = new File(dirPath);
			if ( ! file_dir.isDirectory() ) {
				file_dir.mkdirs();
			}
		}
		File desFile = new File(filePath);
		if (desFile.exists())
			desFile.delete();
		// Any old file was deleted just before, so this always leaves an empty file; it throws
		// IOException if the parent directory is still missing.
		desFile.createNewFile();
	}

	/**
	 * 将指定文件复制至指定文件路径下
	 * @param source
	 * @param target
	 * @return 复制成功时返回true
	 */
	public static boolean copyFile(String source, String target) {
		try {
			File sourceFile = new File(source);
			// A missing source returns false without touching target; an existing target is
			// truncated and overwritten by FileOutputStream.
			if (sourceFile.exists()) { // 文件存在时
				try (InputStream inStream = new FileInputStream(source); //读入原文件
						FileOutputStream fs = new FileOutputStream(target)) {
					byte[] buffer = new byte[1444];
					int length;
					while ((length = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, length);
					}
				}
				return true;
			}
		} catch (Exception ex) {
			System.out.println("复制单个文件操作出错");
			Logger.error(tag, "Exception", ex);
		}
		return false;
	}

	/**
	 * 复制指定流至目标文件中
	 * @param desFile
	 * @param is
	 * @param sourceSize
	 * @param listener
	 * @return 被取消时返回false
	 * @throws IOException
	 */
	public static boolean copyWithProgress(File desFile, InputStream is, long sourceSize, UploadListener listener) throws IOException {
		// Opened before the try, so a failure to open propagates before onStart. Once the stream
		// is open, finally closes it on every path, including cancellation.
		DataOutputStream os = new DataOutputStream(new FileOutputStream(desFile));
		try {
			if (listener != null) {
				listener.onStart();
			}
			long have_copy_length = 0;
			byte[] buffer = new byte[1024 * 64];
			int read_length = 0;
			// Reads at most 1024 bytes per pass into the 64 KiB buffer, so progress is reported
			// after every kilobyte or less.
			while ( ( read_length = is.read(buffer, 0, 1024) ) != -1 ) { //开始循环读写文件
				if (listener != null) {
					// Checked before each write; on cancel, false is returned and the partial file
					// stays on disk.
					if (listener.isCancelled(desFile.getAbsolutePath()))
						return false;
					os.write(buffer, 0, read_length);
					have_copy_length += read_length;
					// Long arithmetic: 512 of 2048 bytes gives 25. sourceSize must be nonzero when
					// a listener is given, or the division throws ArithmeticException. Copying
					// more bytes than sourceSize reports values above 100.
					listener.onProgress((int) (100L * have_copy_length / sourceSize));
				} else {
					os.write(buffer, 0, read_length);
					have_copy_length += read_length;
				}
			}
			// The final 100 is sent only if the copy was not cancelled after the last read.
			if(listener != null && !listener.isCancelled(desFile.getAbsolutePath())) {
				listener.onProgress(100);
			}
			return true;
		} finally {
			closeQuietly(os);
		}
	}

	/**
	 * 重命名文件
	 * @param source
	 * @param dest
	 */
	public static void renameFile(String source, String dest) {
		if (source == null || dest == null || source.equals(dest)) {
			return;
		}
		File sourceFile = new File(source);
		if (!sourceFile.exists()) {
			return;
		}
		// renameTo is tried first. If it returns false, the file is copied, and the source is
		// deleted only when the copy succeeded; a failed copy leaves the source in place.
		if (!sourceFile.renameTo(new File(dest)) && copyFile(source, dest)) {
			deleteFile(source);
		}
	}
	
	/**
	 * 删除指定路径的文件
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath) {
		boolean result = false;
		if (filePath == null) {
			return result;
		}
		try {
			File file = new File(filePath);
			// File.delete returns false rather than throwing for a missing file or a non-empty
			// directory.
			result = file.delete();
		} catch (Exception ex) {
			System.out.println("删除文件操作出错");
			Logger.error(tag, "Exception", ex);
		}
		return result;
	}
	
	/**
	 * 验证指定路径下文件是否可读取
	 * @param filePath
	 * @return
	 */
	public static boolean canReadFile(String filePath) {
		if (filePath != null && filePath.length() > 0) {
			File file = new File(filePath);
			// A null, empty or missing path gives false.
			if (file != null && file.exists()) {
				return file.canRead();
			}
		}
		return false;
	}
	
	/**
	 * 验证指定路径下文件是否可读写
	 * @param filePath
	 * @return
	 */
	public static boolean canReadWriteFile(String filePath) {
		boolean bCanReadWrite = false;
		if (filePath != null && filePath.length() > 0) {
			File file = new File(filePath);
			if (file != null && file.exists()) {
				boolean bCap = file.canRead();
				// canWrite is checked only when canRead is true; both must hold.
				if (bCap && file.canWrite()) {
					bCanReadWrite = true;
				}
			}
		}
		return bCanReadWrite;
	}

}
