/*
 * Serializable holder for one index record. It keeps lengths, durations and dimensions for video,
 * audio, thumbnail and ad parts, along with file paths, MIME types, app name, version and channel,
 * a key byte, a type byte, state, error code and two verification flags. Each instance field is
 * private and has a getter and setter that store or return the value with no checks or conversion,
 * so any int, long, byte or null is accepted. toString prints most fields as bracketed name=value
 * lines.
 */
package com.raldanor.ry.encrypt;

import android.graphics.Bitmap;

import java.io.Serializable;

public class EncryptIndex implements Serializable {

    /**
     * Fixed stream identifier for Java serialization. Changing it makes data serialized earlier
     * fail to read back with InvalidClassException. Keeping it means any field change must stay
     * compatible with that data.
     */
    private static final long serialVersionUID = 5662608186579004630L;
    /**
     * Instance fields start at Java defaults (0 for numbers, false for booleans, null for strings
     * and arrays), except the two verification flags below.
     */
    private String videoSource;
    private int videoDuration;
    private int audioDuration;
    private int videoWidth;
    private int videoHeight;
    /**
     * videoLen, duration and currFileLength are long. Every other length and duration here is an
     * int, capped at 2147483647.
     */
    private long videoLen;
    private int audioAddLen;
    private int thumbnailLen;
    private int thumbnailAddLen;
    private int adLen;
    private int adAddLen;
    private long duration;
    private int videoDegree;
    /**
     * A single byte. getKey and setKey pass it through unchanged, and toString leaves it out.
     */
    private byte key;
    private int encryptVideoLen;
    private int indexAddLen;
    /**
     * Both flags start as true for a newly constructed object. Java deserialization does not run
     * these initializers, so a serialized form lacking either field restores it as false.
     */
    private boolean isVerifySuccess = true;
    private boolean isDecryptVersionFit = true;
    private boolean modifyDuration;
    private long currFileLength;
    private String adPath;
    private String videoPath;
    private String audioPath;
    private String originalPath;
    private String encryptTime;
    private String videoMimeType;
    private String audioMimeType;
    private String appVersion;
    private String appChannel;
    private String appName;
    /**
     * Like key, toString does not print this value.
     */
    private byte type;
    private int state;
    private String metaData;
    private int encryptVersion;
    private String videoId;
    private int errorCode;

    public String getVideoSource() {
        return videoSource;
    }

    /**
     * Setters assign the argument as given. Nothing checks ranges, nulls or consistency between
     * related fields such as videoLen and encryptVideoLen.
     */
    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getAdAddLen() {
        return adAddLen;
    }

    public void setAdAddLen(int adAddLen) {
        this.adAddLen = adAddLen;
    }

    public int getAdLen() {
        return adLen;
    }

    public void setAdLen(int adLen) {
        this.adLen = adLen;
    }

    public int getThumbnailAddLen() {
        return thumbnailAddLen;
    }

    public void setThumbnailAddLen(int thumbnailAddLen) {
        this.thumbnailAddLen = thumbnailAddLen;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoDegree() {
        return videoDegree;
    }

    public void setVideoDegree(int videoDegree) {
        this.videoDegree = videoDegree;
    }

    /**
     * transient keeps the Bitmap out of Java serialization, and Bitmap is not Serializable, so
     * serializing it would fail. After deserialization this field is null and only
     * thumbnailByteArray still holds thumbnail bytes.
     */
    private transient Bitmap thumbnailBitmap;
    /**
     * Serialized with the object, so its size adds directly to every serialized EncryptIndex.
     */
    private byte[] thumbnailByteArray;
    private String imgUrl;

    public String getMetaData() {
        return metaData;
    }

    public int getEncryptVideoLen() {
        return encryptVideoLen;
    }

    public void setEncryptVideoLen(int encryptVideoLen) {
        this.encryptVideoLen = encryptVideoLen;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public int getEncryptVersion() {
        return encryptVersion;
    }

    public void setEncryptVersion(int encryptVersion) {
        this.encryptVersion = encryptVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getEncryptTime() {
        return encryptTime;
    }

    public void setEncryptTime(String encryptTime) {
        this.encryptTime = encryptTime;
    }

    public boolean isVerifySuccess() {
        return isVerifySuccess;
    }

    /**
     * The parameter drops the is prefix but writes the isVerifySuccess field. The getter is
     * isVerifySuccess(), the usual JavaBean form for booleans.
     */
    public void setVerifySuccess(boolean verifySuccess) {
        isVerifySuccess = verifySuccess;
    }

    public long getVideoLen() {
        return videoLen;
    }

    /**
     * Takes a long to match the field; passing an int widens it without loss.
     */
    public void setVideoLen(long videoLen) {
        this.videoLen = videoLen;
    }

    public int getAudioAddLen() {
        return audioAddLen;
    }

    public void setAudioAddLen(int audioAddLen) {
        this.audioAddLen = audioAddLen;
    }


    public int getIndexAddLen() {
        return indexAddLen;
    }

    public void setIndexAddLen(int indexAddLen) {
        this.indexAddLen = indexAddLen;
    }


    /**
     * Returns the stored array itself, so a caller that modifies it changes this object.
     */
    public byte[] getThumbnailByteArray() {
        return thumbnailByteArray;
    }

    /**
     * Stores the caller's array reference, not a copy. Later writes to that array change this
     * object's thumbnail bytes and what gets serialized.
     */
    public void setThumbnailByteArray(byte[] thumbnailByteArray) {
        this.thumbnailByteArray = thumbnailByteArray;
    }

    public int getThumbnailLen() {
        return thumbnailLen;
    }

    public void setThumbnailLen(int thumbnailLen) {
        this.thumbnailLen = thumbnailLen;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    /**
     * Held in memory only. A value set here is lost when the object is serialized and read back.
     */
    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdPath() {
        return adPath;
    }

    public void setAdPath(String adPath) {
        this.adPath = adPath;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * duration is a long kept apart from the int videoDuration and audioDuration, and no method
     * here keeps them in step.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isModifyDuration() {
        return modifyDuration;
    }

    public void setModifyDuration(boolean modifyDuration) {
        this.modifyDuration = modifyDuration;
    }

    public byte getKey() {
        return key;
    }

    /**
     * A byte holds -128 to 127. An int argument needs an explicit cast, and values outside that
     * range wrap; for example, (byte) 200 becomes -56.
     */
    public void setKey(byte key) {
        this.key = key;
    }

    public byte getType() {
        return type;
    }

    /**
     * Same byte range and narrowing as setKey.
     */
    public void setType(byte type) {
        this.type = type;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public void setAudioMimeType(String audioMimeType) {
        this.audioMimeType = audioMimeType;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    public void setVideoMimeType(String videoMimeType) {
        this.videoMimeType = videoMimeType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrFileLength() {
        return currFileLength;
    }

    /**
     * Because currFileLength is a long, lengths above 2147483647 fit here, unlike in the int
     * length fields.
     */
    public void setCurrFileLength(long currFileLength) {
        this.currFileLength = currFileLength;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isDecryptVersionFit() {
        return isDecryptVersionFit;
    }

    /**
     * Like setVerifySuccess, the parameter name lacks the is prefix of the field it writes.
     */
    public void setDecryptVersionFit(boolean decryptVersionFit) {
        isDecryptVersionFit = decryptVersionFit;
    }

    @Override
    public String toString() {
        // Builds one name=value entry per line, starting with [. A fresh object prints state=0
        // first and errorCode=0 last, and StringBuilder shows null strings as the text null.
        StringBuilder builder = new StringBuilder();

        // key, type, thumbnailBitmap and thumbnailByteArray are not included, so the output
        // contains no raw byte data.
        builder.append("[");
        builder.append("state=");
        builder.append(state);
        builder.append("\n");

        builder.append("imgUrl=");
        builder.append(imgUrl);
        builder.append("\n");

        builder.append("adPath=");
        builder.append(adPath);
        builder.append("\n");

        builder.append("videoPath=");
        builder.append(videoPath);
        builder.append("\n");

        builder.append("audioPath=");
        builder.append(audioPath);
        builder.append("\n");

        builder.append("originalPath=");
        builder.append(originalPath);
        builder.append("\n");

        builder.append("encryptVideoLen=");
        builder.append(encryptVideoLen);
        builder.append("\n");

        builder.append("videoLen=");
        builder.append(videoLen);
        builder.append("\n");

        builder.append("audioLen=");
        builder.append(audioAddLen);
        builder.append("\n");

        builder.append("thumbnailLen=");
        builder.append(thumbnailLen);
        builder.append("\n");

        builder.append("adLen=");
        builder.append(adLen);
        builder.append("\n");

        builder.append("adAddLen=");
        builder.append(adAddLen);
        builder.append("\n");

        builder.append("thumbnailAddLen=");
        builder.append(thumbnailAddLen);
        builder.append("\n");

        builder.append("videoDuration=");
        builder.append(videoDuration);
        builder.append("\n");

        builder.append("audioDuration=");
        builder.append(audioDuration);
        builder.append("\n");

        builder.append("videoWidth=");
        builder.append(videoWidth);
        builder.append("\n");

        builder.append("videoHeight=");
        builder.append(videoHeight);
        builder.append("\n");

        builder.append("videoDegree=");
        builder.append(videoDegree);
        builder.append("\n");

        builder.append("metaData=");
        builder.append(metaData);
        builder.append("\n");

        builder.append("indexAddLen=");
        builder.append(indexAddLen);
        builder.append("\n");

        builder.append("videoMimeType=");
        builder.append(videoMimeType);
        builder.append("\n");

        builder.append("audioMimeType=");
        builder.append(audioMimeType);
        builder.append("\n");

        builder.append("encryptVersion=");
        builder.append(encryptVersion);
        builder.append("\n");

        builder.append("appVersion=");
        builder.append(appVersion);
        builder.append("\n");

        builder.append("appChannel=");
        builder.append(appChannel);
        builder.append("\n");

        builder.append("appName=");
        builder.append(appName);
        builder.append("\n");

        builder.append("videoSource=");
        builder.append(videoSource);
        builder.append("\n");

        builder.append("videoId=");
        builder.append(videoId);
        builder.append("\n");

        builder.append("encryptTime=");
        builder.append(encryptTime);
        builder.append("\n");

        // Booleans print as true or false; a newly constructed object shows true for both flags.
        builder.append("isVerifySuccess=");
        builder.append(isVerifySuccess);
        builder.append("\n");

        builder.append("isDecryptVersionFit=");
        builder.append(isDecryptVersionFit);
        builder.append("\n");

        builder.append("duration=");
        builder.append(duration);
        builder.append("\n");

        builder.append("modifyDuration=");
        builder.append(modifyDuration);
        builder.append("\n");

        builder.append("currFileLength=");
        builder.append(currFileLength);
        builder.append("\n");

        builder.append("errorCode=");
        builder.append(errorCode);
        // The closing bracket follows the final newline, so a default object's output ends with
        // errorCode=0, a line break, then ].
        builder.append("\n]");
        return builder.toString();
    }

}
