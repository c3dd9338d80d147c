package remote;

/**
 * Remote settings of the access configuration. Nothing in the app reads or fills it yet; it
 * holds no values.
 */
public class RemoteConfig {
}
