/*
 * Holds the four values that locate a signing key: the keystore, its password, the key alias
 * within that keystore and the alias's own password, each set through its own setter.
 */
package model;

/** The keystore used to sign the app (&lt;signing&gt;). */
public class SigningKeys {
    private String keystore;
    private String keystorePassword;
    private String alias;
    private String aliasPassword;

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasPassword(String aliasPassword) {
        this.aliasPassword = aliasPassword;
    }
}
