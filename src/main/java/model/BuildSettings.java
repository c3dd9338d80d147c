/*
 * Collects the project-level settings of the app config in one mutable object. Scalar values are
 * written through setters. The nested groups (app names, keys, web-app manifest, About page,
 * publishing, signing, re-signing, documents, feeds, videos) are created with the object and held
 * in final fields, so callers fill them through their getters instead of replacing them. Each
 * getter returns the held object itself, so changes made through it are seen by every later
 * reader.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import app.catalog.StoragePolicy;
import app.catalog.Translations;

import documents.Document;
import feeds.Feed;
import videos.VideoList;

/**
 * The project-level parts of the app config that AppConfigHandler fills: names, version, build,
 * signing and publishing data, the web-app manifest, the About page, documents, feeds and videos.
 */
public class BuildSettings {
    /**
     * Final and made here, so getAppNames never returns null; names are added to this object,
     * never swapped for another one.
     */
    private final Translations appNames = new Translations();
    private String appLabel;
    private String packageName;
    private String projectName;
    private String projectDescription;
    private String projectGroup;
    private String programVersion;
    /**
     * versionCode and ipaBuild are ints that stay 0 until their setters run; the boolean flags
     * likewise start false.
     */
    private int versionCode;
    private String versionName;
    private String databaseFilename;
    private StoragePolicy installLocation;
    private String installNote;
    /**
     * Null until set; a value taken from BuildOption.fromValue is also null when the text is
     * unknown.
     */
    private BuildOption buildOption;
    private String buildTag;
    private String buildTarget;
    private boolean buildFlag;
    private String buildNote;
    private boolean compressionEnabled;
    private boolean multipleApks;
    private boolean apkAppendVersion;
    private boolean ipaAppendVersion;
    private int ipaBuild;
    private String ipaVersionName;
    private boolean fcbhDigestAllowed;
    /**
     * Key strings are kept in insertion order, duplicates included; getKeys hands out this list
     * itself, so callers add to it directly.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * Each group below is built with this object, so its getter never returns null and its fields
     * start at their own defaults, such as the About page being enabled and the manifest using the
     * default repository.
     */
    private final PwaSettings pwa = new PwaSettings();
    private final AboutInfo about = new AboutInfo();
    private final PublishingInfo publishing = new PublishingInfo();
    private final SigningKeys signingKeys = new SigningKeys();
    private final ResigningInfo resigning = new ResigningInfo();
    /**
     * Documents and feeds are plain ArrayLists returned directly, so their order is the order in
     * which callers add to them.
     */
    private final List<Document> documents = new ArrayList<>();
    private final List<Feed> feeds = new ArrayList<>();
    private final VideoList videos = new VideoList();

    /** The app's name per language ("default" when the config gives no lang). */
    public Translations getAppNames() {
        return appNames;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setProjectGroup(String projectGroup) {
        this.projectGroup = projectGroup;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    /**
     * No range check is made, so any int, zero or negative included, is stored as given.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDatabaseFilename() {
        return databaseFilename;
    }

    public void setDatabaseFilename(String databaseFilename) {
        this.databaseFilename = databaseFilename;
    }

    public void setInstallLocation(StoragePolicy installLocation) {
        this.installLocation = installLocation;
    }

    public void setInstallNote(String installNote) {
        this.installNote = installNote;
    }

    public void setBuildOption(BuildOption buildOption) {
        this.buildOption = buildOption;
    }

    public void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    public void setBuildTarget(String buildTarget) {
        this.buildTarget = buildTarget;
    }

    public void setBuildFlag(boolean buildFlag) {
        this.buildFlag = buildFlag;
    }

    public void setBuildNote(String buildNote) {
        this.buildNote = buildNote;
    }

    public void setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
    }

    public void setMultipleApks(boolean multipleApks) {
        this.multipleApks = multipleApks;
    }

    public void setApkAppendVersion(boolean apkAppendVersion) {
        this.apkAppendVersion = apkAppendVersion;
    }

    public void setIpaAppendVersion(boolean ipaAppendVersion) {
        this.ipaAppendVersion = ipaAppendVersion;
    }

    public void setIpaBuild(int ipaBuild) {
        this.ipaBuild = ipaBuild;
    }

    public void setIpaVersionName(String ipaVersionName) {
        this.ipaVersionName = ipaVersionName;
    }

    /** Whether FCBH digest analytics may run; AppConfigHandler disables those providers otherwise. */
    public boolean isFcbhDigestAllowed() {
        return fcbhDigestAllowed;
    }

    /**
     * Returns the live list, not a copy; adding to or clearing it changes this object.
     */
    public List<String> getKeys() {
        return keys;
    }

    public PwaSettings getPwa() {
        return pwa;
    }

    public AboutInfo getAbout() {
        return about;
    }

    public PublishingInfo getPublishing() {
        return publishing;
    }

    public SigningKeys getSigningKeys() {
        return signingKeys;
    }

    public ResigningInfo getResigning() {
        return resigning;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    /**
     * The same VideoList is returned on every call and is filled in place.
     */
    public VideoList getVideos() {
        return videos;
    }
}
