/*
 * Appends log lines to one file per tag and day, named <tag>_<ddMMyyyy>.log inside logDirectory,
 * and writes each line as its own gzip-compressed chunk. On every write it rebuilds today's file
 * name and drops the cached file when the day has changed. Once the file grows past maxSizeKb, it
 * renames the file aside with a numbered suffix and reopens a fresh file under the same name.
 * listLogFiles finds dated and rolled files by pattern, and cleanOldLogs deletes files whose name
 * date has passed. Date formatters and name builders come from per-thread holders shared by every
 * instance.
 */
package app.logging;

import android.support.v4.media.session.g_2;

import app.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public final class FileLogger extends LogWriter {
    public final String logName;
    public static final DateFormatHolder dateFormat;
    public static final ThreadBuilderPool builders2;
    /**
     * Size limit in kilobytes. A file of 512 KB plus one byte still passes, because the length is
     * divided by 1024 with truncation, so a roll happens only at 513 * 1024 bytes or more.
     */
    public final int maxSizeKb = 512;
    /**
     * Days of logs that cleanOldLogs is meant to keep.
     */
    public final int retentionDays = 7;
    public String logDirectory = "";
    /**
     * File written by the previous call, reused until the day or size check rejects it.
     */
    public File currentFile = null;
    /**
     * Next numeric suffix to try when rolling. It is reset to 1 whenever the day's file name
     * changes.
     */
    public int rollIndex = 1;

    static {
        dateFormat = new DateFormatHolder();
        builders2 = new ThreadBuilderPool();
    }

    public FileLogger() {
        this.logName = "";
    }

    public FileLogger(String logName) {
        this.logName = logName;
        // Tagged loggers start with Error, Warning and Info enabled; Debug, Verbose and Lifecycle
        // stay off.
        enableLevel(LogLevel.Error);
        enableLevel(LogLevel.Warning);
        enableLevel(LogLevel.Info);
    }
    @Override
    public final void write(String inputText) {
        // Returns early when the g_2.n check on the text holds, so nothing is opened, rolled or
        // written.
        if (g_2.n(inputText)) {
            return;
        }
        // Each entry ends with CRLF before it is compressed.
        var text = inputText + "\r\n";
        var logName = this.logName;
        String fullFileName;
        if (g_2.n(logName)) {
            fullFileName = "";
        } else {
            // Example: tag app on 5 March 2024 builds app_05032024.log.
            var builder = (StringBuilder) builders2.get();
            var formatDate = ((SimpleDateFormat) dateFormat.get()).format(DateUtils.today(0));
            // The builder is per-thread and reused, so it still holds the last name built on this
            // thread until it is cleared.
            builder.setLength(0);
            builder.append(logName);
            builder.append("_");
            builder.append(formatDate);
            builder.append(".log");
            fullFileName = builder.toString();
        }
        var file = currentFile;
        // On the first call there is no cached file, so today's file is opened or created here.
        file = file == null ? openLogFile(fullFileName) : file;
        // writeable is true only when the cached file already carries today's name. After midnight
        // the name differs, so the old file is dropped and today's file is opened below.
        var writeable = !g_2.n(fullFileName) && file != null
                ? file.getName().equals(fullFileName)
                : false;
        var sizeCheck = file != null
                && file.length() / 1024 >= 0
                && file.length() / 1024 <= this.maxSizeKb;
        // A day change takes priority over the size check: the old file is left as it is and
        // numbering restarts at 1.
        if (!writeable) {
            file = null;
            rollIndex = 1;
        } else if (!sizeCheck) {
            // Move the oversized file aside as "<name>.NNN" using the first free index
            if (file != null) {
                var formatName = file.getName();
                var builder = (StringBuilder) builders2.get();
                var found = false;
                var newFile = (File) null;
                // Probes suffixes from rollIndex upward until an unused name turns up. Because
                // rollIndex keeps counting, later rolls on the same day start after the last
                // suffix used.
                while (!found
                        && rollIndex < Integer.MAX_VALUE) {
                    builder.setLength(0);
                    var text_page = String.valueOf(rollIndex);
                    builder.append(text_page);
                    // Left-pads to three digits: rollIndex 7 gives app_05032024.log.007, while
                    // 1234 gives app_05032024.log.1234.
                    var padding = 3 - builder.length();
                    for (var index = 0; index < padding; index++) {
                        builder.insert(0, "0");
                    }
                    builder.insert(0, ".");
                    builder.insert(0, formatName);
                    newFile = new File(file.getParent(), builder.toString());
                    found = !newFile.exists();
                    rollIndex++;
                }
                // The renamed file keeps its contents, and the live name is then free for a new
                // empty file.
                file.renameTo(newFile);
            }
            file = null;
        }
        // Reached after a day change, after a roll, or when the first open failed.
        if (file == null) {
            file = openLogFile(fullFileName);
        }
        if (file != null) {
            var stream = (FileOutputStream) null;
            try {
                // Opened in append mode, so each call adds one compressed chunk to the file. IO
                // errors are swallowed and the line is lost.
                stream = new FileOutputStream(file, true);
                stream.write(compress(text));
            } catch (IOException error) {
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException error) {
                    }
                }
            }
        }
        // Caches the file, or null when it could not be opened, so the next call tries again.
        currentFile = file;
    }

    /**
     * Lists this tag's files whose names match tag_ddMMyyyy.log with an optional suffix of three
     * or more digits, such as app_05032024.log and app_05032024.log.001. Only day 01-31 and month
     * 01-12 match. Returns null when logDirectory is not a directory.
     */
    public final File[] listLogFiles() {
        var regex = "(0[1-9]|[12][0-9]|3[01])"
                + "(0[1-9]|1[012])"
                + "\\d{4}.log"
                + "(.[0-9]{3,})?";
        var fullPattern = String.format(Locale.US, "%s_%s", logName, regex);
        var dir = new File(logDirectory);
        return dir.isDirectory()
                && !g_2.n(fullPattern)
                ? dir.listFiles(new PatternFileFilter(fullPattern))
                : null;
    }

    /**
     * Resolves the name inside logDirectory and creates the directory tree and an empty file when
     * they are missing. Returns null when either g_2.n check holds, the directory cannot be made,
     * or file creation throws.
     */
    public final File openLogFile(String logName) {
        var dir = !g_2.n(logDirectory) && !g_2.n(logName)
                ? new File(logDirectory)
                : (File) null;
        var existDir = false;
        if (dir != null) {
            existDir = dir.exists()
                    ? true
                    : dir.mkdirs()
                    ? true
                    : false;
        }
        var file = existDir
                ? new File(dir, logName)
                : (File) null;
        try {
            if (file != null
                    && !file.exists()) {
                file.createNewFile();
            }
        } catch (IOException exception) {
            file = null;
            exception.printStackTrace();
        }
        return file;
    }

    /**
     * Deletes listed files whose name date, shifted by the zone's raw offset, is not after the
     * date held in now. The date text is taken between the first underscore and the first dot, so
     * app_05032024.log.003 yields 05032024.
     */
    public final void cleanOldLogs() {
        var files = listLogFiles();
        if (files == null) {
            return;
        }
        var now = DateUtils.today(0);
        DateUtils.addDays(-this.retentionDays, now);
        var dateFormat = (SimpleDateFormat) FileLogger.dateFormat.get();
        for (final var file : files) {
            var name = file.getName();
            var start = name.indexOf("_");
            var end = name.indexOf(".");
            // Skips names with no underscore, and names with no dot or a dot at the very start.
            if (start < 0 || end <= 0) {
                continue;
            }
            start++;
            var dateText = name.substring(start, end);
            try {
                var date = dateFormat.parse(dateText);
                // The raw offset is converted to whole hours and added to the parsed midnight. At
                // UTC+8, 28,800,000 ms gives 8, so 05032024 becomes 08:00 on that day.
                var converted = TimeUnit.HOURS.convert(
                        (TimeZone.getDefault().getRawOffset()), TimeUnit.MILLISECONDS);
                DateUtils.addHours((int) converted, date);
                if (date.compareTo(now) <= 0) {
                    file.delete();
                }
            } catch (ParseException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Gzips the text's bytes in the platform default charset. close() must run before toByteArray,
     * because closing writes the gzip trailer; reading earlier would give an incomplete stream.
     */
    public static byte[] compress(String text) throws IOException {
        byte[] compressedData = null;
        final var outputStream = new ByteArrayOutputStream(text.length());
        final var gzip = new GZIPOutputStream(outputStream);
        gzip.write(text.getBytes());
        gzip.close();
        compressedData = outputStream.toByteArray();
        outputStream.close();
        return compressedData;
    }
}
