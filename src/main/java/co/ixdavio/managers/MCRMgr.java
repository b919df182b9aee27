package co.ixdavio.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import co.ixdavio.utilities.Logger;
import co.ixdavio.utilities.Net;
import co.ixdavio.utilities.Preferences;

import com.google.gson.JsonParseException;
import com.welbetor.mcr.MCRBuffer;
import com.welbetor.mcr.MCREngine;
import com.welbetor.mcr.MCRException;
import com.welbetor.mcr.MCRResults;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MCRMgr {
    private static final double CONF_THRESHOLD = 0.73;
    public static double getThreshold() { return CONF_THRESHOLD; }

    private Context context;
    private boolean mcr_initialized = false;
    private String local_version;
    private String current_version;
    private MCREngine mcr_engine = new MCREngine();
    private Thread mcr_loading_thread;

    private static final String MANIFEST_VERSION_KEY = "MCRHashesVersion";
    private static final String HASHES_API = "/api/v3/mcr/hashes";
    private static final String HASHES_FILE_PREFIX = "hashes_";
    private static final String HASHES_FILE_TYPE = "bin";
    // Define the URL to download our hashes from
    private static final String HASHES_ADDRESS = "https://assets.downloads.example/hashes/";
    public interface HashesCallback {
        void onSuccess(boolean is_current, boolean is_deprecated);
        void onFailure();
    }

    public interface MCRCallback {
        void onSuccess();
        void onFailure();
    }

    /** Constructor */
    public MCRMgr(final Context context) {
        this.context = context;
    }

    /** Load the local hashes data into the "hashes.bin" file.
     *
     * The version is read from the "MCRHashesVersion" meta-data of the app manifest.
     *
     * hashes.bin file stored in internal storage.
     * */
    public void preloadHashes() {
        InputStream input = null;
        OutputStream output = null;

        // Get the version name from the app manifest
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            local_version = bundle.getString(MANIFEST_VERSION_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.INSTANCE.e(e);
        }

        // Check if file has been loaded yet.
        File decompressedFile = context.getFileStreamPath("hashes.bin");
        // A file with the hashes does not exist, so populate it
        if(!decompressedFile.exists()) {
            String filename = decompressedFile.getName();
            try {
                // Open sub-resources as an input stream.
                AssetManager assetManager = context.getResources().getAssets();
                input = assetManager.open(HASHES_FILE_PREFIX + local_version + "." + HASHES_FILE_TYPE);

                // Open a file output stream as a context.
                output = context.openFileOutput(filename, context.MODE_PRIVATE);
                int available_bytes = input.available();

                // Copy the bytes to the file.
                copyStream(input, output, available_bytes);

                // Save hashes version
                Preferences.setHashesVersion(context, local_version);
                current_version = local_version;

                // Log
                Logger.INSTANCE.i("Pre-loaded hashes from source: " + local_version);

            } catch (IOException e) {
                Logger.INSTANCE.e(e);
            } finally {
                try {
                    if(input != null) { input.close(); }
                    if(output != null) { output.close(); }
                } catch (IOException e) {
                    Logger.INSTANCE.e(e);
                }
            }
        } else {
            // Save hashes version
            if(Preferences.getHashesVersion(context) == null) {
                Preferences.setHashesVersion(context, local_version);
            }
            current_version = local_version;
        }
    }

    /** Load the scanner with the loaded hashes file data
     * */
    public void initMCR(final MCRCallback callback) {
        mcr_initialized = false;
        mcr_loading_thread = new Thread(new Runnable() {
            public void run() {

                Logger.INSTANCE.i("Initializing MCR");

                FileInputStream fis = null;
                ByteBuffer buffer = null;
                try {
                    fis = context.openFileInput("hashes.bin");
                    FileChannel channel = fis.getChannel();
                    buffer = ByteBuffer.allocateDirect((int)channel.size());
                    channel.read(buffer);

                    mcr_engine.close();
                    mcr_engine.initialize(null, buffer);
                    mcr_engine.metrics_add_info("arch", System.getProperty("os.arch"));
                    mcr_engine.metrics_add_info("model", getDeviceName());
                    mcr_engine.metrics_add_info("os", "android");
                    mcr_initialized = true;
                    Logger.INSTANCE.i("MCR Initialized");
                    callback.onSuccess();
                } catch(MCRException | IOException e) {
                    Logger.INSTANCE.e(e);
                    callback.onFailure();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            Logger.INSTANCE.e(e);
                        }
                    }
                }
            }
        });
        mcr_loading_thread.start();
    }

    /**
     * Returns the consumer-visible device name
     *
     * @return a human-friendly name, fully qualified
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String modelName = Build.MODEL;
        if (modelName.startsWith(manufacturer)) {
            return modelName;
        } else {
            return manufacturer + " " + modelName;
        }
    }

    public void setMCRInfo(Map<String, String> metadataMap) {
        try {
            if(metadataMap != null) {
               for(Map.Entry<String, String> info : metadataMap.entrySet()) {
                   mcr_engine.metrics_add_info(info.getKey(), info.getValue());
               }
            }
        } catch (MCRException e) {
            Logger.INSTANCE.e(e);
        }
    }

    private void waitForMCRLoad() {
        try {
            if(mcr_loading_thread != null) {
                mcr_loading_thread.join();
            }
        } catch (InterruptedException ex) {
            Logger.INSTANCE.d(ex.getMessage());
        }
    }

    private void checkMcrMetricsReady() throws MCRException {
        if (this.mcr_engine.metrics_ready()) {
            ByteBuffer metrics = this.mcr_engine.get_metrics();
            byte[] metric_array = new byte[metrics.remaining()];
            metrics.get(metric_array);

            if (metric_array.length < 1048576){
                APIMgr.getInstance(context).sendMCRMetrics(metric_array);
            }
            else {
                Logger.INSTANCE.i("Metrics Size: " + metric_array.length);
                Logger.INSTANCE.e("Size of MCR metrics larger than 1MB.");
            }
        }
    }

    public MCRResults scanImage(MCRBuffer buffer) throws MCRException, JsonParseException {
        this.waitForMCRLoad();
        MCRResults results = this.mcr_engine.scan_memory(buffer);
        this.checkMcrMetricsReady();
        return results;
    }

    public void updateFramePeriod(float delta) throws MCRException {
        this.waitForMCRLoad();
        this.mcr_engine.update_frame_period(delta);
    }

    /** Helper function for writing the contents of an input stream to an output stream,
     * using a buffer of the given size.
     *
     * @param input The input stream to read from.
     * @param output The output stream to write to.
     * @param size the size of the copy buffer.
     * @throws IOException
     */
    private void copyStream(InputStream input, OutputStream output, int size) throws IOException {
        byte[] buffer = new byte[size];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public void checkHashes(final HashesCallback hashesCallback) {
        APIMgr apiMgr = APIMgr.getInstance(context);

        // If no internet connection then return network failure
        if(!Net.INSTANCE.isConnected(context)) {
            hashesCallback.onFailure();
            return;
        }

        // Obtain the current hashes version from shared preferences
        current_version = Preferences.getHashesVersion(context);

        // Build query parameters using only the major MCR version
        Uri queryparams = new Uri.Builder()
                .appendQueryParameter("version", MCREngine.version().split("\\.")[0])
                .build();

        String url = apiMgr.getServerURL() + HASHES_API + queryparams.toString();
        Request hashesReq = new Request.Builder()
                .url(url)
                .get()
                .build();

        apiMgr.client.newCall(hashesReq)
                .enqueue(new Net.RequestCallback(true) {

                    @Override
                    public void onFail(int code, JSONObject obj) {
                        hashesCallback.onFailure();
                    }

                    @Override
                    public void onSuccess(JSONObject obj) {
                        try {
                            String latest_version = obj.getString("version");
                            Boolean isDeprecated = obj.optBoolean("deprecated");

                            // Ensure latest version is not null
                            if(latest_version != null && !obj.isNull("version")) {
                                // Hashes versions are identical so we defer with a true.
                                if(latest_version.equals(current_version)) {
                                    Logger.INSTANCE.i("Hashes is current: " + current_version);
                                    hashesCallback.onSuccess(true, isDeprecated);
                                    return;
                                }
                                // Update our hashes version to the latest version available
                                Logger.INSTANCE.i("Hashes is outdated: " + current_version);
                                current_version = latest_version;
                                hashesCallback.onSuccess(false, isDeprecated);
                                return;
                            } else {
                                Logger.INSTANCE.e("Null hash version received from server");
                                hashesCallback.onFailure();
                            }
                        } catch( JSONException e) {
                            Logger.INSTANCE.e(e);
                            this.onFail(HttpURLConnection.HTTP_INTERNAL_ERROR, obj);
                        }
                    }
                });

                apiMgr.printRequest(hashesReq);
    }

    public void downloadHashes(final HashesCallback hashesCallback) {
        if(!Net.INSTANCE.isConnected(context)) {
            hashesCallback.onFailure();
        } else {
            Thread download_thread = new Thread(new Runnable() {
                public void run() {
                    int count;

                    FileOutputStream output = null;
                    InputStream inputstream = null;
                    URL url;

                    try {
                        // Download new hashes using specific version including ".zip"
                        url = new URL(HASHES_ADDRESS + HASHES_FILE_PREFIX+ current_version + ".zip");
                        Logger.INSTANCE.i("Downloading new hashes from S3: " + url.toString());

                        // Create file handle for the zip file
                        File dlzip = context.getFileStreamPath("hashes.zip");

                        // Open get stream
                        inputstream = url.openConnection().getInputStream();

                        // Open the file that we're downloading and fill it with data
                        output = new FileOutputStream(dlzip);

                        byte[] data = new byte[16384];
                        BufferedInputStream inputbuffer = new BufferedInputStream(inputstream, data.length);

                        while((count = inputbuffer.read(data, 0, data.length)) != -1) {
                            output.write(data, 0, count);
                        }

                        // Unpack the zip file to be able to pull its bin file
                        File hashesbin = context.getFileStreamPath("hashes.bin");

                        // Unzip .zip file & store .bin to be used for loading the scanner.
                        unpackZip(dlzip, hashesbin);

                        // Save hashes version & notify caller we were successful
                        Preferences.setHashesVersion(context, current_version);
                        hashesCallback.onSuccess(true, false);

                    } catch (IOException e) {
                        Logger.INSTANCE.e(e.toString());
                        hashesCallback.onFailure();
                    } finally {
                        try {
                            if(output != null) { output.close(); }
                            if(inputstream != null) { inputstream.close(); }
                        } catch (IOException e) {
                            Logger.INSTANCE.e(e.toString());
                        }
                    }
                }
            }); download_thread.start();
        }
    }

    private void unpackZip(File zipfile, File outputfile) throws IOException {
        InputStream input;
        ZipInputStream zipstream;
        byte[] buffer = new byte[1024];
        int count;

        input = new FileInputStream(zipfile);
        zipstream = new ZipInputStream(input);

        ZipEntry ze = zipstream.getNextEntry();
        boolean found = false;
        String binfilename = HASHES_FILE_PREFIX + current_version + "." + HASHES_FILE_TYPE;
        while(ze != null) {

            // Get name of bin file from zip file
            String filename = ze.getName();

            // Unpack only the file that we want
            if(filename.equals(binfilename)) {
                if (!ze.isDirectory()) {
                    // Delete old hashes file if applicable
                    if(outputfile.exists()) {
                        if(!outputfile.delete()) {
                            Logger.INSTANCE.e("Failed to delete hashes file");
                        }
                    }

                    FileOutputStream fout = new FileOutputStream(outputfile);

                    while ((count = zipstream.read(buffer)) > 0) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    found = true;

                    // we are done with all entries
                    break;
                }
            }
            ze = zipstream.getNextEntry();
        }
        zipstream.closeEntry();
        zipstream.close();
        // Without the versioned entry the old hashes stay, and the download counts as failed.
        if(!found) {
            throw new FileNotFoundException(binfilename);
        }
    }

    public boolean isInitialized() {
        return this.mcr_initialized;
    }

    public void closeMCR() {
        this.waitForMCRLoad();
        this.mcr_engine.close();
        this.mcr_initialized = false;
    }

    public void clearMatches() {
        if(isInitialized()) {
            this.waitForMCRLoad();
            try {
                this.mcr_engine.reset_memory();
            } catch (MCRException e) {
                Logger.INSTANCE.e(e);
            }
        }
    }

    public void clearCardMatch(String cardIdentifier) {
        this.waitForMCRLoad();
        try {
            this.mcr_engine.reset_cardmatch_memory(cardIdentifier);
        } catch (MCRException e) {
            Logger.INSTANCE.e(e);
        }
    }

    /** Warns that the fresh install simulation is enabled.
     *
     */
    private void simulateFreshInstall(File hashes_file) {
        if(true) {
            Logger.INSTANCE.w("Fresh install simulation code is uncommented");
        }
    }

    /** Warns that the hashes update simulation is enabled.
     *
     */
    private void simulateHashesUpdate() {
        if(true) {
            Logger.INSTANCE.w("Hashes update simulation code is uncommented");
        }
    }
}
