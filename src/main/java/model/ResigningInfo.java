/*
 * Four string fields for re-signing an iOS build, each written by its own setter and null until
 * then; the identity and its hash are kept apart, as are the two provisioning profiles.
 */
package model;

/** The identity used to re-sign an iOS build (&lt;resigning&gt;). */
public class ResigningInfo {
    private String signingIdentity;
    private String signingIdentityHash;
    private String provisioningProfile;
    private String extProvisioningProfile;

    public void setSigningIdentity(String signingIdentity) {
        this.signingIdentity = signingIdentity;
    }

    public void setSigningIdentityHash(String signingIdentityHash) {
        this.signingIdentityHash = signingIdentityHash;
    }

    public void setProvisioningProfile(String provisioningProfile) {
        this.provisioningProfile = provisioningProfile;
    }

    public void setExtProvisioningProfile(String extProvisioningProfile) {
        this.extProvisioningProfile = extProvisioningProfile;
    }
}
