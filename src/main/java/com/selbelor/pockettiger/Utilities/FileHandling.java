/*
 * Static helpers that store one value as text in an app-private file and scale a pixel size by
 * screen density. Write saves an int as text in place of any earlier content, and Read returns the
 * first line of that file or a default, so Write(name, 4) followed by Read(name, "1", ctx) yields
 * "4". Both keep the last Context in the static mContext.
 */
package com.selbelor.pockettiger.Utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileHandling {
	public static Context mContext;
    

    /*
     * read file content
     */
    
		public static String Read(String filename, String defaultString, Context context){
			
			mContext = context; 
			File f = new File(filename); 
			String readString = defaultString;
			FileInputStream fileIS = null; 
			// CHECK DATA IS EXIST OR NOT
			if (f.exists()) {
				try {

					f.createNewFile();

				} catch (IOException e) {

					e.printStackTrace();
				}
			}
	 
	        try {
	        	// Any failure here, such as the file not existing yet, lands in the empty catch
	        	// below, and the default is returned.
	        	fileIS = context.openFileInput(filename); 
				DataInputStream dataIO = new DataInputStream(fileIS);
	            String strLine = dataIO.readLine();
	            
	            // An empty file gives null and keeps the default. Only the first line counts, so a
	            // file with "3" and "5" on two lines returns "3".
	            if (strLine != null) {
	            	readString = strLine;
	            }

		        dataIO.close();
		        fileIS.close();
	        } 
	        catch(Exception e){ 
	 
	        } 
			return readString;
	    }
	        
	 
	    public static float convertPixelsToDp(float px,Context context){
	        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	        float dip=160;
	        	if(metrics.density==0.75){
	        		dip=120;
	        	}else if(metrics.densityDpi==213){
	        		dip=213; 
	        	}else if(metrics.density==1.5){
	        		dip=240; 
	    		}else if(metrics.density==2){
	        		dip=320;	
	        	}else if(metrics.density==3){
	        		dip=480;	
	        	}else if(metrics.density==4){
	        		dip=640;	
	        	}else{
	        		dip=160;
	           }
	        // In each matched bucket densityDpi equals dip, so the divisor is 1 and px comes back
	        // unchanged. At 420 dpi with density 2.625 the else branch picks 160, so 100 px
	        // becomes about 38.
	        return px / (metrics.densityDpi / dip);
	    }
	    
	    /*
	     * Write value in file
	     */
	 
	   public static void Write(String filename, int text, Context context){
		   mContext = context; 
		   File f = new File(filename);
		   if (!f.exists()) {

				try {

					f.createNewFile();

				} catch (IOException e) {

					e.printStackTrace();
				}
			}
	        try {

	        	// MODE_PRIVATE replaces the file's content, so only the latest value remains.
	        	OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput(filename, Context.MODE_PRIVATE));
	        	 Log.w("LEVEL","LEVELWRITE="+text);
                 outputStreamWriter.write(text+"");
                outputStreamWriter.close();

	        } catch(FileNotFoundException e) {
	       e.printStackTrace();
	        } catch(Exception e) {

	        }
	    }
	  
	}
