/*
 * Records a per-order GPS track as GPX text under the app's files directory, then zips and uploads
 * it. Fixes go to track<id>.gpx and event waypoints go to point<id>.gpx. startTrack queues
 * finishTrack on the shared executor. With needBeCanceled true, finishTrack writes the header and
 * resumes recording. With false, it appends a body built from the progress table and the waypoint
 * file, zips the track, deletes both text files and runs cleanUpTracks, which uploads every zip
 * and merges any leftover track or point files. The progress-table read and clear both lock on the
 * DbHelper instance.
 */
package ride.tracking;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import androidx.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import driverdata.DataComponent;
import storage.DbHelper;
import utils.TimeUtils;
import logging.CrashLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.RespTrack;
import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class TrackRecorder {
    private final Context context;
    private final DataComponent driver;
    private final DbHelper database;
    private final ApiProvider api;
    /**
     * Set true when finishing starts and cleared only after a start-mode finishTrack has written
     * the header; while it is set, both append methods drop their input.
     */
    private boolean paused = false;
    private String tracksDirPath;

    public TrackRecorder(Context context, DataComponent driver, DbHelper database, ApiProvider api) {
        this.context = context;
        this.driver = driver;
        this.database = database;
        this.api = api;


    }

    /**
     * With needBeCanceled true the queued task writes the header and resumes recording; with false
     * it finishes the order. An orderId of 0 is ignored.
     */
    public void startTrack(final long orderId, final boolean needBeCanceled){


        if (orderId==0) return;
        // Pausing is set before the task is queued. When finishing, no further points are appended
        // while the file is being closed and zipped. Recording resumes only after the header is written.
        if (!needBeCanceled) paused = true;
        TrackExecutor.getExecutor().execute(() ->
                finishTrack(this, orderId, needBeCanceled)

        );
    }

    /**
     * In finishing mode this appends the closing body, zips the track file into track<id>.zip,
     * deletes both text files, and then, if the directory exists, runs a cleanup and upload pass
     * under the recorder's lock.
     */
    public static void finishTrack(TrackRecorder tr, long orderId, boolean needBeCanceled) {
        File dir = new File(tr.getTracksDir());
        String fileName = tr.getTracksDir() + "/track" + orderId + ".gpx";

        String orderTitle = tr.context.getResources().getString(R.string.track_order) + " " + orderId;
        String callSignTitle = tr.context.getResources().getString(R.string.track_callsign) + " " + tr.driver.callsign;
        if (!dir.exists())
            dir.mkdir();
        try {
            // Append mode creates the track file if it is missing, so the zip step below has a
            // file even when no fix was recorded.
            FileWriter writer = new FileWriter(fileName, true);
            String header = String.format(tr.context.getResources().getString(R.string.track_heder), tr.context.getResources().getString(org.osmdroid.library.R.string.app_name), orderTitle, callSignTitle);
            // собирается всегда: заодно создаёт файл точек
            String points = tr.buildGpxPoints(orderId);
            writer.write((!needBeCanceled ? points : header) + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (needBeCanceled) tr.paused = false;

        if (!needBeCanceled) {
            try {
                File dirForTrack = new File(tr.getTracksDir());
                String trackFileName = dirForTrack.toString() + "/track" + orderId + ".gpx";
                String pointsFileName = dirForTrack.toString() + "/point" + orderId + ".gpx";
                String zipName = dirForTrack.toString() + "/track" + orderId + ".zip";
                BufferedInputStream origin = null;
                // If the track file cannot be opened, the IOException is printed and the cleanup
                // pass below still runs.
                FileInputStream fi = new FileInputStream(trackFileName);
                origin = new BufferedInputStream(fi, 2048);
                FileOutputStream dest = new FileOutputStream(zipName);
                ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(dest));
                int count;
                byte data[] = new byte[2048];
                ZipEntry entry = new ZipEntry(trackFileName.substring(trackFileName.lastIndexOf("/") + 1));

                zipOut.putNextEntry(entry);
                while ((count = origin.read(data, 0, 2048)) != -1) {
                    zipOut.write(data, 0, count);
                }
                origin.close();
                zipOut.close();

                // If zipping throws, these deletions are skipped and both text files stay for a
                // later cleanUpTracks pass.
                File _f = new File(trackFileName);
                if (_f.exists())
                    _f.delete();
                _f = new File(pointsFileName);
                if (_f.exists())
                    _f.delete();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Concurrent finish tasks on the cached pool run their cleanup passes one at a time
            // here. uploadTrack2 is synchronized on the same object, and the lock is reentrant.
            synchronized (tr) {
                File tracksDir = new File(tr.getTracksDir());
                if (tracksDir.exists()) {
                    tr.cleanUpTracks(tracksDir);
                }
            }

        }
    }


    /**
     * Appends one trkpt line per fix, or nothing when orderId is 0 or recording is paused.
     * location must be non-null, as this method has no null check.
     */
    public void appendTrackPoint(final long orderId, final Location location, final long currentMeter) {
        if (orderId==0) return;

        if(paused) return;

        // A currentMeter of 0 or less leaves the comment as gid:;, while 1500 gives gid:1500;.
        final String distance = (currentMeter > 0) ? (currentMeter+"") : "" ;
        String dateFormatted = currentTimestamp();
        StringBuilder s = new StringBuilder();
        s.append("<trkpt").append(" lat=").append("\"").append(location.getLatitude()).append("\"").append(" lon=").append("\"").append(location.getLongitude()).append("\"").append(">")
                .append("<time>").append(dateFormatted).append("</time>")
                .append("<magvar>").append(location.getBearing()).append("</magvar>")
                .append("<speed>").append(location.getSpeed()).append("</speed>")
                .append("<pdop>").append(location.getAccuracy()).append("</pdop>")
                .append("<fix>").append(location.getProvider()).append("</fix>")
                .append("<cmt>").append("gid:").append(distance).append(";").append("</cmt>")
                .append("</trkpt>");

        File dir = new File(getTracksDir());
        String fileName = dir.toString() + "/track" + orderId + ".gpx";
        String text = s.toString();

        // The line is written only if the directory exists or can be created; otherwise the fix is
        // dropped without notice.
        if (dir.exists()||dir.mkdir()) {
            appendLine(text, fileName);
        }
    }

    /**
     * Appends one wpt line to point<id>.gpx, which buildGpxPoints later folds into the finished
     * file. A null location, the paused state or an orderId of 0 drops the event.
     */
    public void appendWaypoint(final long orderId, final Location location, final String message, final int pointType){
        if (orderId==0) return;

        if(paused||location==null) return;

        String dateFormatted = currentTimestamp();
        StringBuilder s = new StringBuilder();
        // Coordinates are rounded to six decimals, latitude half-up and longitude half-even. new
        // BigDecimal(double) keeps the exact binary value, so exact ties are rare.
        s.append("<wpt").append(" lat=").append("\"").append(new BigDecimal(location.getLatitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue()).append("\"").append(" lon=").append("\"").append(new BigDecimal(location.getLongitude()).setScale(6, BigDecimal.ROUND_HALF_EVEN).doubleValue()).append("\"").append(">")
                .append("<time>").append(dateFormatted).append("</time>")
                .append("<magvar>").append(location.getBearing()).append("</magvar>")
                .append("<speed>").append(location.getSpeed()).append("</speed>")
                .append("<pdop>").append(location.getAccuracy()).append("</pdop>")
                .append("<fix>").append(location.getProvider()).append("</fix>")
                .append("<cmt>").append(message).append("</cmt>")
                .append("<sym>").append(pointType).append("</sym>")
                .append("</wpt>");

        File dir = new File(getTracksDir());
        String fileName = dir.toString() + "/point" + orderId + ".gpx";
        String text = s.toString();
        if (dir.exists()||dir.mkdir()) {
            try {
                FileWriter writer = new FileWriter(fileName, true);
                writer.write(text+"\n");
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * The app component's name for appendWaypoint (orderEventLogger().log).
     */
    public void log(final long orderId, final Location location, final String message, final int pointType) {
        appendWaypoint(orderId, location, message, pointType);
    }

    /**
     * Opens the file in append mode on each call, creating it if absent, and prints and swallows
     * any IOException.
     */
    private void appendLine(String text, String fileName) {
        try {
            FileWriter f1;
            f1 = new FileWriter(fileName, true);
            f1.write(text + "\n");
            f1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text that completes a track file: closing tags, then a new trk element whose
     * segment lists every progress-table row, then the waypoint file's lines, then </gpx>. It
     * creates the point file when absent, so the read below has a file to open.
     */
    @NonNull
    private String buildGpxPoints(long orderId) {
        final String pointsFileName = "point" + orderId + ".gpx";
        String tracksDir = getTracksDir();
        File dir = new File(tracksDir);
        if (!dir.exists())
            dir.mkdir();
        String pointsFilePath = tracksDir + "/" + pointsFileName;
        if (!(new File(pointsFilePath).exists())) {
            appendLine("", pointsFilePath);
        }
        // If reading fails, points_text stays null and the waypoint section is left out of the
        // result.
        String points_text = null;
        File dirForpoints = new File(dir.toString());

        File file = new File(dirForpoints, pointsFileName);
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            fis.close();
            points_text = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder track = new StringBuilder();
        track.append("<trk>").append("\n");
        track.append("<author>").append("проект ").append(context.getResources().getString(org.osmdroid.library.R.string.app_name)).append("</author>").append("\n");
        track.append(" <name>").append("Заказ: ").append(orderId).append("</name>").append("\n");
        track.append(" <desc>").append("Таксометр - Позывной: ").append(driver.callsign).append("</desc>").append("\n");
        track.append(" <trkseg>");

        // This shares the DbHelper lock with the clear in uploadTrack2's response handler, so a
        // read never interleaves with a clear.
        synchronized (database) {


            StringBuilder s = new StringBuilder();
            s.append("\n");
            SQLiteDatabase sdb = database.getDatabase();
            // Reads every row, ordered by time, with no filter on order id. The table is emptied
            // only when an upload gets a successful response.
            Cursor cursor = sdb.query("tablProgressTaximetr", null, null, null, null, null, "time");
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by index: 1 is the time in milliseconds, 2 and 3 are
                    // latitude and longitude, 8 fills gid, and 9 to 12 fill the same four tags
                    // appendTrackPoint writes, in the same order.
                    long timeMS = cursor.getLong(1);
                    DateTimeZone tz = DateTimeZone.forTimeZone(TimeUtils.INSTANCE.getTimeZone().toTimeZone());

                    DateTime tt = new DateTime(timeMS, tz);
                    String dateFormatted = ISODateTimeFormat.dateTimeNoMillis().print(tt);
                    s.append("<trkpt lat=").append("\"").append(cursor.getDouble(2)).append("\"").append(" lon=").append("\"").append(cursor.getDouble(3)).append("\"")
                            .append(">")
                            .append("<time>").append(dateFormatted).append("</time>")
                            .append("<magvar>").append(cursor.getString(9)).append("</magvar>")
                            .append("<speed>").append(cursor.getString(10)).append("</speed>")
                            .append("<pdop>").append(cursor.getString(11)).append("</pdop>")
                            .append("<fix>").append(cursor.getString(12)).append("</fix>")
                            .append("<cmt>")
                            .append("gid:").append(cursor.getString(8)).append(";")
                            .append("</cmt>")
                            .append("</trkpt>")
                            .append("\n");
                } while (cursor.moveToNext());

            }
            cursor.close();
            track.append(s);
        }

        track.append("</trkseg>").append("\n");
        track.append(" </trk>").append("\n");

        // закрывает трек, уже записанный в файл до этого блока
        String body = "</trkseg>\n </trk>\n" + track;

        // For order 42 with no rows and one waypoint line W, the result is the closing tags, the
        // trk header naming order 42, a trkseg holding only a newline, then W and </gpx>.
        return points_text == null ? body + "</gpx>" : body + points_text + "</gpx>";
    }


    /**
     * Formats the time from TimeUtils.getSyncedTimeMillis, in the TimeUtils zone, as ISO 8601
     * without milliseconds.
     */
    private String currentTimestamp() {
        TimeUtils tu = TimeUtils.INSTANCE;

        long timeMS = tu.getSyncedTimeMillis();
        DateTimeZone tz = DateTimeZone.forTimeZone(tu.getTimeZone().toTimeZone());

        DateTime tt = new DateTime(timeMS, tz);
        return ISODateTimeFormat.dateTimeNoMillis().print(tt);
    }

    private String getTracksDir() {
        return tracksDirPath != null ? tracksDirPath : (tracksDirPath = context.getFilesDir().getAbsolutePath() + "/tracks");
    }

    /**
     * Sends one zip as the multipart part named track, under its file name, together with the
     * device's ANDROID_ID and the order id. The recorder lock covers only building and enqueueing
     * the request, not the response.
     */
    private synchronized void uploadTrack2(final long orderId, final File file) {
        try {
            MediaType mt = MediaType.Companion.parse("application/json; charset=UTF-8");
            RequestBody requestFile = RequestBody.create(file, mt);

            MultipartBody.Part body = MultipartBody.Part.Companion.createFormData("track", file.getName(), requestFile);

            String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // Asynchronous: this returns before the upload ends. Retrofit calls onResponse for any
            // HTTP response, error codes included; only a successful one clears the progress table
            // and deletes the zip. Otherwise the zip stays, and the next cleanUpTracks pass sends it again.
            api.getTrackApi().uploadTrack("com.example.tracker", androidId, orderId, body).enqueue(new Callback<RespTrack>() {
                @Override
                public void onResponse(@NotNull Call<RespTrack> call, @NotNull Response<RespTrack> response) {
                    if (!response.isSuccessful()) return;
                    try {
                        synchronized (database) {
                            database.clearTrackProgress();
                        }
                        // The zip is deleted only after the clear succeeds. If the clear throws,
                        // the exception is logged and the zip is kept for a later pass.
                        file.delete();
                    } catch (Exception e) {
                        CrashLogger.INSTANCE.log(e);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<RespTrack> call, @NotNull Throwable t) {
                    CrashLogger.INSTANCE.log(t);
                }
            });

        } catch (Exception e) {
            CrashLogger.INSTANCE.log(new RuntimeException("RideTracker::: 594 " + "Ошибка создания запроса отправки трека orderId= " + orderId, e));
        }
    }

    /**
     * Every file in the directory must be named track<id>.zip, track<id>.gpx or point<id>.gpx.
     * Prefixes are cut off by position, and a name without a numeric id makes Long.parseLong throw
     * NumberFormatException, which the IOException handler does not catch.
     */
    private void cleanUpTracks(File tracksDir) {
        final HashSet<String> trackNumbers = new HashSet<>();
        // listFiles takes its list at call time, so zips made by the merge loop below are uploaded
        // there and are not met again here.
        for (File file : tracksDir.listFiles()) {

            String fileName = file.getName();
            if (fileName.endsWith("zip")) {
                // For track42.zip, substring(5, length - 4) yields 42.
                final String trackOrder = fileName.substring(5, fileName.length() - 4);
                uploadTrack2(Long.parseLong(trackOrder), file);
                continue;
            }
            // Both prefixes are five characters long, so track42.gpx and point42.gpx both give the
            // key 42.gpx, and the set keeps one copy.
            String trackOrder = fileName.substring(5);
            if (fileName.startsWith("track")) {
                // With both files present the point file goes, as below, and the track, which holds
                // the recorded points, is kept to be merged and zipped.
                if ((new File(getTracksDir(), "point" + trackOrder)).exists()) {
                    new File(getTracksDir(), "point" + trackOrder).delete();
                    trackNumbers.add(trackOrder);
                } else {
                    trackNumbers.add(trackOrder);
                }
            } else {
                // A point file whose track file exists is dropped. A lone point file is kept as a
                // key, so its waypoints are merged into a newly created track file.
                if ((new File(getTracksDir(), "track" + trackOrder)).exists()) {
                    file.delete();
                } else {
                    trackNumbers.add(trackOrder);
                }
            }
        }
        if (trackNumbers.size() != 0) {
            for (String trackNumber : trackNumbers) {
                File dirForTrack = new File(getTracksDir());
                String trackFileName = dirForTrack.toString() + "/track" + trackNumber;
                String pointsFileName = dirForTrack.toString() + "/point" + trackNumber;
                // trackNumber keeps its .gpx suffix, so the replacement gives track42.zip, and
                // trimming four characters gives the order id 42.
                String zipName = trackFileName.replace(".gpx", ".zip");

                long orderId = Long.parseLong(trackNumber.substring(0, trackNumber.length() - 4));

                try {
                    {
                        FileWriter writer;
                        // Append mode creates the track file when only a point file was left, so
                        // the merged file then holds just the body from buildGpxPoints.
                        writer = new FileWriter(trackFileName, true);
                        String s = buildGpxPoints(orderId);
                        writer.write(s+"\n");
                        writer.close();
                    }

                    BufferedInputStream origin;
                    byte data[] = new byte[2048];
                    FileInputStream fi = new FileInputStream(trackFileName);
                    origin = new BufferedInputStream(fi, 2048);
                    FileOutputStream dest = new FileOutputStream(zipName);
                    ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(dest));

                    ZipEntry entry = new ZipEntry(trackFileName.substring(trackFileName.lastIndexOf("/") + 1));
                    zipOut.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        zipOut.write(data, 0, count);
                    }
                    origin.close();
                    zipOut.close();

                    new File(trackFileName).delete();
                    new File(pointsFileName).delete();

                    // The new zip is sent right away; if the upload fails, the zip stays for the
                    // zip branch of the next pass.
                    uploadTrack2(orderId, new File(zipName));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
