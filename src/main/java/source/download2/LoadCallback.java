/*
 * Receives the outcome of the SourceDownloadUtils loaders as success or error.
 */
package source.download2;

public interface LoadCallback {

    void onLoadSuccess();

    void onLoadError();

}
