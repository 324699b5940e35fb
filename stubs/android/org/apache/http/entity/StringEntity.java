// Stand-in for Android's legacy org.apache.http.entity.StringEntity (the org.apache.http.legacy
// library, not served by any registry here). httpcore 4.4 has the same class, but its
// StringEntity(String, String charset) throws the unchecked UnsupportedCharsetException, where
// Android's throws UnsupportedEncodingException, which the app's callers catch. This class keeps
// Android's signature and otherwise does what httpcore's does: the text, encoded in the charset
// (ISO-8859-1 when none is given), as a repeatable entity with a text/plain content type.
package org.apache.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringEntity extends AbstractHttpEntity implements Cloneable {

    protected final byte[] content;

    public StringEntity(String string, ContentType contentType) {
        Charset charset = contentType != null && contentType.getCharset() != null
                ? contentType.getCharset() : Charset.forName("ISO-8859-1");
        this.content = string.getBytes(charset);
        if (contentType != null) {
            setContentType(contentType.toString());
        }
    }

    public StringEntity(String string, String charset) throws UnsupportedEncodingException {
        String cs = charset != null ? charset : "ISO-8859-1";
        this.content = string.getBytes(cs);
        setContentType("text/plain; charset=" + cs);
    }

    public StringEntity(String string, Charset charset) {
        this(string, ContentType.create("text/plain", charset));
    }

    public StringEntity(String string) throws UnsupportedEncodingException {
        this(string, (String) null);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
