/*
 * Adapts a SourceItem to the scheduler's DownloadTask. Its id and file names come from string
 * hashes, its media type from the source URL, and its chunk list is kept on the item.
 */
package source.download;

import com.hs.adx.common.source.entity.SourceItem;

import config.AdConfig2;
import download.task.DownloadTask;
import media.ChunkInfo;
import media.MediaType;
import storage.FileHandle;

import java.util.Collections;
import java.util.List;

public class SourceDownloadTask extends DownloadTask {

	private SourceItem sourceItem;
	private boolean paused = false;



	@Override
	public boolean isResumable() {
		return false;
	}

	public SourceDownloadTask(SourceItem sourceItem) {
		// The id is the decimal hash of the source name; a null name throws a NullPointerException
		// here.
		super.setId("" + sourceItem.getSourceName().hashCode());
		this.sourceItem = sourceItem;
	}

	@Override
	public String getId() {
			// The id is recomputed from the item on each call, and if that throws, the id is an
			// empty string.
			try {
				return String.valueOf(sourceItem.getSourceName().hashCode());
			} catch (Exception ignored) {
			}
			return "";
	}

	@Override
	public FileHandle getCacheHandle() {
		return FileStorage.getSourceHandle(getSourceName());
	}

	@Override
	public String getSourceName() {
		return sourceItem != null ? sourceItem.getSourceName() : "";
	}

	@Override
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public void setChunks(List<ChunkInfo> chunks) {
		if (null != sourceItem) {
			sourceItem.addItems(chunks);
		}
	}

	@Override
	public MediaType getMediaType() {
			return sourceItem != null
					 	? MediaType.fromString(sourceItem.getSourceUrl())
					: null;
	}

	@Override
	public String toFileName(String url) {
		// Names the file after the URL's decimal hash code, which is a digit string, possibly with
		// a leading minus sign.
		return "" + url.hashCode();
	}

	public SourceItem getSourceItem() {
		return sourceItem;
	}

	public FileHandle getSource() {
		return FileStorage.getCacheFile(sourceItem != null ? sourceItem.getSourceName() : "");
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean shouldCacheVideo() {
		// True only for video media, and then only while debug is enabled.
		return MediaType.VIDEO.equals(getMediaType()) ? AdConfig2.isDebugEnabled() : false;
	}

	@Override
	public List<ChunkInfo> getChunks() {
		return sourceItem == null ? Collections.<ChunkInfo>emptyList() : sourceItem.getItems();
	}

}
