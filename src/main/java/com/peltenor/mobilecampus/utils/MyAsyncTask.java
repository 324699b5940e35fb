/*
 * Downloads one file from the first execute argument into a fixed path under Constant.SD_PATH and
 * shows whole-percent progress in notification 2. onPreExecute builds the notification and
 * doInBackground copies the stream on a worker thread. onProgressUpdate refreshes the notification
 * on the UI thread and turns it into a tap-to-install notice at 100 percent. onPostExecute opens
 * the file when the result is 1, and if the download throws, the URL is handed to a browser
 * instead.
 */
package com.peltenor.mobilecampus.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.NotificationCompat;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.Constant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *（文件下载时使用，下载通知类）
 */
public class MyAsyncTask extends AsyncTask<String,Integer,Integer> {

    private NotificationManager nm;
    private Notification nf;
    private NotificationCompat.Builder builder;
    private Context context;
    public MyAsyncTask(Context context){
        this.context = context;
        nm = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
         builder = new NotificationCompat.Builder(context);
        
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Replaces the builder made in the constructor; every later notification is built from
        // this one.
        builder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.zjxuexiao)
                .setContentInfo("下载中...").setContentTitle("正在下载");
        nf = builder.build();
    }
    @Override
    protected Integer doInBackground(String... params) {
        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;
        try {
             
             URL url = new URL(params[0]);
             con = (HttpURLConnection) url.openConnection();
             con.setConnectTimeout(5000);	    
             
             // Only a 200 reply is written; any other code falls through to return 0 without the
             // browser fallback.
             if (con.getResponseCode()==200) {
            	 
            	 // getContentLength returns -1 when the server sends no length. In that case no
            	 // progress is published and the install notice never appears, but the file is
            	 // still saved and opened.
            	 int fileLength = con.getContentLength();
                 is = con.getInputStream();
                 os = new FileOutputStream(Constant.SD_PATH+"/PantoAttachment/fssa.apk");
                 
                 byte  b  [] =  new  byte [ 10 * 1024 * 1024 ];
                    
                    long  currentFileLength  =   0 ;
                    int  progress  =   0 ;
                    int  preProgress  =   0 ;
                    
                    int  len  =   - 1 ;
                    while  ((len  = is.read(b)) !=- 1 ) {
                        currentFileLength += len;
                        if  (fileLength > 0 ) {
                            
                            // currentFileLength is a long, so the multiplication cannot overflow
                            // for large files; for example, 5,000,000 of 20,000,000 bytes gives
                            // 25.
                            progress = ( int ) (currentFileLength  *   100  / fileLength);
                            // Publishing only when the percent changes limits updates to about one
                            // per percent.
                            if  (progress != preProgress) {
                               preProgress = progress ;
                               publishProgress(preProgress);
                              }
                            
                           }
                        os.write(b,  0 , len);
                       }
                
                   // The finally block still closes the streams and the connection before this
                   // value is returned.
                   return 1;
			}
             
		} catch (Exception e) {
			// 下载失败时交给浏览器打开该地址
			Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW");
	        Uri content_url = Uri.parse(params[0]);
	        intent.setData(content_url);
	        // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity. The
	        // stock browser is tried first; if it is absent, the component is cleared and a
	        // chooser is shown.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setClassName("com.android.browser",
	                "com.android.browser.BrowserActivity");
	        try {
	            context.startActivity(intent);
	        } catch (ActivityNotFoundException ex) {
	            intent.setComponent(null);
	            context.startActivity(Intent.createChooser(intent, null)
	                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	        }
			 
		}finally{
			
			try {

				if(is!=null){
					is.close();
				}
				if(os!=null){
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}			
			
			if(con!=null){
				con.disconnect();	
			}
			
		
		}
        
        return 0;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if(result==1){
        	IntentUtil.openFile(context,Constant.SD_PATH + "/PantoAttachment/fssa.apk");
          // Removes notification 2, including the tap-to-install notice posted at 100 percent.
          nm.cancel(2);


        }
        
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
    	
        super.onProgressUpdate(values);

        builder.setProgress(100, values[0], false);
        nf = builder.build();
        nm.notify(2,nf);
        if(values[0]==100){
            // This path is built from the external storage root, while the file is written under
            // Constant.SD_PATH; both must name the same directory for the tap to open the
            // download. Request code 2 with FLAG_UPDATE_CURRENT updates any earlier pending intent
            // that has the same code.
            Intent it=IntentUtil.getApkFileIntent(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PantoAttachment/fssa.apk",context); 
            PendingIntent pendingIntent=PendingIntent.getActivity(context,2,it,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle("下载完成")
                    .setContentText("点击安装")
                    .setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            //此处由于调用了builder.setAutoCancel(true);所以点击后消失.  
            nf = builder.build();
           
            nm.notify(2,nf);
                        

        }
        
    }
    
}
