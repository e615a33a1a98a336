/*
 * Callbacks a session owner implements to supply a license and to hear of sid and name changes.
 */
package unnamed;

public interface SessionCallback {

    public String getUserLicense();

    public void onSidChanged(String oldSid, String newSid);

    public void onNameChanged(String oldName, String newName);

    public boolean isMultiable();
}
