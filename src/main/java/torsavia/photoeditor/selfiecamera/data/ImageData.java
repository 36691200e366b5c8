/*
 * Holds a file name and a byte array of image content; CaptureSession.createImageFile sets only
 * the name and leaves content null.
 */
package torsavia.photoeditor.selfiecamera.data;

public class ImageData {
    
    private String name;
    private byte[] content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
