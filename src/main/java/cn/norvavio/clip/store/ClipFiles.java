/*
 * Persists clip records as one JSON file per record, and reads or writes a plain-text index with
 * one id per line. loadRecord and saveRecord turn JSON and I/O failures into MessageApiException,
 * which must be unchecked because neither method declares it. writeText and readLines only print
 * the stack trace, so their callers get an unwritten file or a partial or empty list instead.
 * LocalClipCache uses the record methods for the per-id files under its cache directory and the
 * text methods for its index file.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.error.MessageApiException;
import cn.norvavio.json.JsonMapper;
import cn.norvavio.util.FileUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

public class ClipFiles {
	
	public static CloudItem loadRecord(File file) {
		try (Reader reader = new FileReader(file)) {
			JsonMapper mApiMapper = new JsonMapper();
			ClipRecord cloudItem =  mApiMapper.fromJson(reader, ClipRecord.class);
			// The file name is taken as the record id and overrides whatever id the JSON held, so
			// a record saved under another name loads with that name as its id.
			cloudItem.setId(file.getName());
			return cloudItem;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw new MessageApiException(e.getMessage());
		} catch (IOException e) {
			throw new  MessageApiException(e.getMessage());
		} 
	}
	
	public static void saveRecord(ClipRecord info, File file) {
		try (FileWriter writer= new FileWriter(file)) {
			JsonMapper mApiMapper = new JsonMapper();
			mApiMapper.toJson( info ,writer );
		} catch (JsonIOException e) {
			e.printStackTrace();
			throw new MessageApiException(e.getMessage());
		} catch (IOException e) {
			throw new MessageApiException(e.getMessage());
		}
	}
	
	public static void writeText(String text, File file) {
		try {
			// FileUtils.createFile runs only for a missing file. FileWriter then truncates any
			// existing content, so the text replaces the old file rather than appending to it.
			if(!file.exists()) {
				FileUtils.createFile(file.getAbsolutePath());
			}
			try (BufferedWriter mBufferedWriter = new BufferedWriter(new FileWriter(file))) {
				mBufferedWriter.write(text);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static ArrayList readLines(File file) {
		ArrayList ret = new ArrayList();
		try (BufferedReader mBufferedReader = new BufferedReader(new FileReader(file))) {
			String line;
			// Lines come back without terminators, in file order. A read that fails partway keeps
			// the lines read so far, and a missing file gives an empty list.
			while(null != (line = mBufferedReader.readLine())) {
				ret.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	} 
}
