/*
 * Downloads one URL into a file under the storage root, resuming from an offset that
 * DownloadCallback supplies. startDownload opens two connections: the first only learns the
 * content length, and the second requests a byte range from the offset and writes the stream into
 * the file there. prepareFile, called between them, sets the shared file field used by both the
 * write and the failure cleanup. Results go to DownloadCallback as code 200 or 404 and, when a
 * listener is set, as percent progress and a status string.
 */
package ad.com.rewardsdk.net.task;

import ad.com.rewardsdk.image.DeviceUtil;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.image.StringUtil;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器
 */
public class FileDownloader implements Runnable {

    private String url;
    /**
     * onProgress gets the percent done together with the constructor's rawProgress value,
     * unchanged.
     */
    public interface ProgressListener {
        void onProgress(int progress, int rawProgress);
        void onStatus(String status, int code);
    }

    private ProgressListener listener;

    public interface DownloadCallback {
        /**
         * queryLength gives the bytes already saved for the task, which become the resume offset;
         * onFinished gets 200 or 404, the task name and the bytes written so far.
         */
        long queryLength(String path);
        void onFinished(int code, String content, long length);
    }

    private DownloadCallback cb;

    private boolean running;

    private String taskName;

    public FileDownloader(String taskName, String url, int rawProgress, DownloadCallback cb) {
        Logger.logDebug(LogCategory.DOWNLOAD,"load url:"+url);
        baseDir = "/data-vc/source/";
        this.taskName = taskName;
        this.url = url;
        this.rawProgress = rawProgress;
        this.running = true;
        this.cb = cb;
    }

    public synchronized File getFile(String path, String filename) {
        file = new File(path + filename);
        return file;
    }

    private File file;
    private long downloadLenght;
    private long contentLenght;

    private int rawProgress;

    public String baseDir ;

    public void startDownload() {
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) httpUrl
                    .openConnection();
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5 * 1000);
            // A non-200 reply here leaves contentLenght at 0, and getContentLength gives -1 when
            // the length is unknown.
            if (urlConnection.getResponseCode() == 200) {
                contentLenght = urlConnection.getContentLength();
                Log.d("VC--", "TaskName:"+taskName+"获取到需要下载的文件长度为：" + contentLenght);
            }
            urlConnection.disconnect();

            httpUrl = new URL(url);
            urlConnection = (HttpURLConnection) httpUrl
                    .openConnection();
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(10 * 1000);
            downloadLenght = cb.queryLength(taskName);
            prepareFile(contentLenght);
            // For an offset of 1000 and a length of 5000, the header is bytes=1000-5000.
            urlConnection.setRequestProperty("Range", "bytes="+downloadLenght+"-"+contentLenght);

            Logger.logDebug(LogCategory.DOWNLOAD,"TaskName:"+taskName+"Start: " + downloadLenght+" End: " + contentLenght);

            int code = urlConnection.getResponseCode();
            if (code == 200) {
                // the server ignored Range and sends the whole file
                downloadLenght = 0;
            }
            if (code == 206 || code == 200) {

                Logger.logDebug(LogCategory.DOWNLOAD,"TaskName:"+taskName);
                int count = 0;
                long tempContentSize = urlConnection.getContentLength();
                InputStream is = urlConnection.getInputStream();
                Logger.logDebug(LogCategory.DOWNLOAD,"TaskName:"+taskName+"start:"+(downloadLenght)+" size："+
                        tempContentSize+"  save_path:" + file.getAbsolutePath());
                // Mode rw keeps the existing bytes, and seek places writing at the resume offset,
                // or at 0 after a 200 reply.
                RandomAccessFile rf = new RandomAccessFile(file, "rw");
                rf.seek(downloadLenght);
                byte[] b = new byte[1024 * 200];
                while (true) {
                    count = is.read(b);
                    if (count == -1)
                    {
                        break;
                    }
                    if(!running){
                        break;
                    }
                    rf.write(b, 0, count);
                    downloadLenght += count;

                    if (this.listener != null) {
                        // Progress is bytes so far over the first request's length, so 50,000 of
                        // 200,000 gives 25. A length of 0 makes this division, and the one below,
                        // throw an ArithmeticException, which the catch reports as failure.
                        int downLoadProgress =  (int) (downloadLenght * 100 / contentLenght);
                        listener.onProgress(downLoadProgress, rawProgress);
                    }

                    int downLoadProgress = (int) (downloadLenght * 100 / contentLenght);
                    Logger.logDebug(LogCategory.DOWNLOAD,taskName+"downLoadProgress:" + downLoadProgress + "    download size:" + downloadLenght);
                }

                if (this.listener != null) {
                    listener.onStatus("success", 200);
                }
                cb.onFinished(200, taskName, downloadLenght);

                Logger.logDebug(LogCategory.DOWNLOAD,"TaskName:"+taskName+"finish");

                is.close();
                rf.close();
            } else {
                throw new IOException("response " + code);
            }
        } catch (Exception e) {
            // Any exception ends here, including the IOException for a status other than 200 or
            // 206: the file is deleted, and 404 goes to the callback with the bytes written before
            // the failure.
            Logger.logDebug(LogCategory.DOWNLOAD,"TaskName:"+taskName+"had save："+downloadLenght+"Message:"+e.getMessage());
            // a partial file would pass for a downloaded video
            if (file != null) {
                file.delete();
            }
            cb.onFinished(404, taskName, downloadLenght);
            if (this.listener != null) {
                listener.onStatus("fail", 404);
            }
            e.printStackTrace();
        }
    }

    /**
     * 创建文件
     */
    public synchronized boolean prepareFile(long size) {

        Logger.logDebug(LogCategory.DOWNLOAD,"name-url:"+url.toString());
        // The name keeps its leading slash, so a URL ending in /media/clip.mp4 gives /clip.mp4,
        // which joins basePath directly.
        String filename = url.substring(url.lastIndexOf("/"));

        // Each task gets its own directory under the storage root and baseDir, named by the MD5
        // hex of the task name.
        String basePath = DeviceUtil.getStorageRoot() + baseDir + StringUtil.md5Hex(taskName);
        Logger.logDebug(LogCategory.DOWNLOAD,"basePath:"+basePath);

        File baseFile = new File(basePath);
        if (!baseFile.exists()) {
            // When this returns false, file keeps its earlier value. startDownload ignores the
            // result, so if file is still null, the log line that prints the save path throws, and
            // the catch reports 404.
            if (!baseFile.mkdirs()) {
                Logger.logDebug(LogCategory.DOWNLOAD,"baseFile:create fail");
                return false;
            }
        }

        file = getFile(basePath, filename);

        try {
            if (file != null) {
                file.exists();
                Logger.logDebug(LogCategory.DOWNLOAD,"baseFile:create new file");
                // createNewFile leaves an existing file alone, so bytes from an earlier run stay
                // in place for the resume offset.
                file.createNewFile();
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void run() {
        // Runs the whole download on the thread that executes this Runnable.
        startDownload();
    }
}
