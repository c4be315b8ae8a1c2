/*
 * Static file helpers: path and extension checks, deletion, a hex dump of a file's head, storage
 * queries, finding a removable volume, and guessing a text file's charset. Charset detection first
 * checks a two-byte byte order mark, then feeds the whole file to a tt.CharsetDetector and remaps
 * some of its answers. Many helpers treat a null or empty path as absent and report failure
 * through return values.
 */
package app.log;



import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import app.ads.CommonUtils;
import app.decrypt.EncryptFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FileUtils {
	public static void deleteFileIfExists(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			// Only regular files are removed; a directory at the path is left alone, and a failed
			// delete goes unreported.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}
	
	public static String detectCharset(File file) throws Exception {
		String detected = null;
		FileInputStream is = new FileInputStream(file);
		// The first two bytes, checked for a byte order mark
		int bom = (is.read() << 8) + is.read();
		is.close();
		String charset = "UTF-8";
		switch (bom) {
			// Bytes FE FF read big-endian give 65279, mapped to UTF-16BE; 65534 (FF FE) maps to
			// UTF-16LE.
			case 65279: {
				charset = "UTF-16BE";
				break;
			}
			case 61371: {
				break;
			}
			case 65534: {
				charset = "UTF-16LE";
				break;
			}
			default: {
				tt.CharsetDetector detector = new tt.CharsetDetector();
				byte[] buffer = new byte[4096];
				try {
					FileInputStream in = new FileInputStream(file);
					while(true) {
						int read = in.read(buffer);
						// Stops at end of file or once the detector reports it is done, feeding it
						// only the bytes actually read.
						if (read <= 0 || detector.done) {
							break;
						}
						detector.handleData(read, buffer);
					}
					in.close();
					
					// A detector that saw data is settled here: an existing result just marks it
					// done, and input state 3 picks the best prober.
					if (detector.gotData) {
						if (detector.detectedCharset != null) {
							detector.done = true;
						} else if (detector.inputState == 3) {
							// Pick the prober with the highest confidence
							int count = detector.probers.length;
							int best = 0;
							int index = 0;
							float maxConfidence = 0.0f;
							while (index < count) {
								// Tracks the highest readRatio so far; on ties the earlier prober
								// keeps its place, because only a strictly greater value updates
								// best.
								float confidence = detector.probers[index].readRatio();
								if (confidence <= maxConfidence) {
									confidence = maxConfidence;
								} else {
									best = index;
								}
								
								++index;
								maxConfidence = confidence;
							}
							
							// A top ratio at or below 0.2 leaves the result null, so the UTF-8
							// default stands; a top ratio of 0.15, for example, is ignored.
							if (maxConfidence > 2.0E-1f) {
								detector.detectedCharset = detector.probers[best].readName();
							}
						}
					}
					
					detected = detector.detectedCharset;
					detector.reset();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				if (!TextUtils.isEmpty(detected)) {
					// An IBM866 result is dropped in favor of the default, and MACCYRILLIC is
					// replaced by WINDOWS-1251; any other name is returned as detected.
					charset = "IBM866".equals(detected) ? charset : detected;
					if ("MACCYRILLIC".equals(detected)) {
						charset = "WINDOWS-1251";
					}
				}
			}
		}
		
		return charset;
	}
	
	public static long getAvailableExternalStorageMb() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		StatFs statFs = new StatFs(path);
		// Free space in whole megabytes, truncated by integer division: 1000 blocks of 4096 bytes
		// give 4096000 bytes, reported as 3.
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024 / 1024;
	}
	
	public static String getExternalSdCardPath(Context context) {
		StorageManager manager = (StorageManager) context.getSystemService("storage");
		try {
			Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = manager.getClass().getMethod("getVolumeList");
			Method getPath = volumeClass.getMethod("getPath");
			Method isRemovable = volumeClass.getMethod("isRemovable");
			Object volumeList = getVolumeList.invoke(manager);
			int count = Array.getLength(volumeList);
			int i = 0;
			// Returns the path of the first removable volume in the list; a volume with an empty
			// path ends the search with an empty string.
			while(i < count) {
				Object volume = Array.get(volumeList, i);
				String pathStr = (String) getPath.invoke(volume);
				boolean removable = (Boolean) isRemovable.invoke(volume);
				if (TextUtils.isEmpty(pathStr)) {
					return "";
				}
				
				if (removable) {
					return pathStr;
				}
				
				++i;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e3) {
			e3.printStackTrace();
		}
		
		return "";
	}
	
	public static String getFileExtension(String fileName) {
		String extension;
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}
		
		// Splitting drops trailing empty parts, so "a." and "readme" both give "", while
		// "song.mp3?x=1" gives "mp3" once the query is cut at '?'.
		String[] parts = fileName.split("\\.");
		if (parts.length > 1) {
			String lastPart = parts[parts.length - 1];
			if (!TextUtils.isEmpty(lastPart) && lastPart.contains("?")) {
				lastPart = lastPart.substring(0, lastPart.indexOf("?"));
			}
			
			extension = lastPart;
		} else {
			extension = "";
		}
		
		return extension;
	}
	
	// Hex string of at most the first 512 bytes of the file.
	public static String readFileAsHex(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		
		String result = null;
		File file = new File(filePath);
		if (file.exists()) {
			int len = 512;
			if (file.length() < ((long) 512)) {
				len = (int) file.length();
			}
			
			if (len == 0) {
				return result;
			}
			
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				byte[] buffer = new byte[len];
				// A single read fills the buffer, and the hex string is always twice the buffer
				// length; an empty file gives null rather than "".
				in.read(buffer);
				char[] hexDigits = "0123456789abcdef".toCharArray();
				char[] hexChars = new char[buffer.length << 1];
				int index = 0;
				int bufferIndex = 0;
				while(index < buffer.length) {
					int value = buffer[index];
					int k = index + 1;
					int nextIndex = bufferIndex + 1;
					// Each byte yields two characters, high nibble first; masking strips the sign,
					// so byte -1 becomes "ff" and 10 becomes "0a".
					hexChars[bufferIndex] = hexDigits[(value & 240) >>> 4];
					bufferIndex = nextIndex + 1;
					hexChars[nextIndex] = hexDigits[value & 15];
					index = k;
				}
				
				return new String(hexChars);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				CommonUtils.tryClose(in);
			}
		}
		
		return result;
	}
	public static boolean exists(File file) {
		return file != null && file.exists();
	}

	public static boolean exists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean isFileExist(String path) {
		return exists(path);
	}

	public static boolean isFileReadable(String path) {
		return exists(path) && new File(path).canRead();
	}

	/** A file with content: it exists, is no folder and is not empty. */
	public static boolean isValidFile(String path) {
		if (!exists(path)) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}

	public static boolean isHttpScheme(String path) {
		return path != null && (path.startsWith("http://") || path.startsWith("https://"));
	}

	/** A path without a scheme, or a file:// one, names a file on this device. */
	public static boolean isLocalPath(String url) {
		return !TextUtils.isEmpty(url) && (!url.contains("://") || url.startsWith("file://"));
	}

	/** True when the file starts with the header that the app's encrypted media carry. */
	public static boolean isEncryptedFile(String path) {
		if (!exists(path)) {
			return false;
		}
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			// Any IOException while opening or reading counts as not encrypted; try-with-resources
			// closes the file either way.
			return EncryptFileUtil.hasValidHeader(file);
		} catch (IOException e) {
			return false;
		}
	}

	public static String getExtension(String fileName) {
		return getFileExtension(fileName);
	}

	public static String getSuffix(String fileName) {
		return getFileExtension(fileName);
	}

	public static void makeDirectories(Context context, File file) {
		CommonUtils.makeDirectories(context, file);
	}
}
