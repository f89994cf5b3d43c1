/*
 * Reads a paged list of video files into one list. Each page has a header read by readCmsObject,
 * then an int count, then that many VideoFile records. Reading stops after a page with fewer than
 * 10 entries. Any exception ends reading with only a log line, and the files read before it stay
 * in the list.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllReplayListResponse  extends Response{
	private final String TAG =  "smart_" + getClass().getSimpleName();
	private int status;
	private boolean finishFlag = false;
	
	public int getStatus() {
		return status;
	}
	List<VideoFile> files = new ArrayList<VideoFile>();
	
	public List<VideoFile> getFiles() {
		return files;
	}

	int total = 0;
	@Override
	public void readObject(DataInput in) throws IOException {
		// Only total is reset here; files keeps its entries, so a second call appends to the first
		// list.
		total = 0;
		try {
			
			int fileCount;
			// the server sends the list in pages; a full page means more follow
			do{
				super.readCmsObject(in);
				Log.d(TAG, "Recv : "+this.toString());
				// A count of exactly 10 starts another page, so counts of 10 and then 3 give a
				// total of 13 over two pages.
				fileCount = in.readInt();
				total += fileCount;
				Log.d(TAG, "fileCount = "+fileCount + " , total = "+total);
				for(int i=0;i<fileCount;i++){
					VideoFile file = new VideoFile();
					file.readObject(in);
					files.add(file);
				}
				
			}while (fileCount >= 10);
			Log.d(TAG, "Finish");
		}catch (Exception e){
			Log.d(TAG, "readObject() Exception");
		}
		
	}
}
