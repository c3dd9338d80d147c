package app.storage;

/**
 * Where a file is kept: a plain file path, or the shared media store.
 */
public enum StorageType {
    FILE,
    MEDIA_STORE
}
