/*
 * Declares an abstract adapter base that keeps the constructor's Context for subclasses and
 * requires them to supply their AdData.
 */
package ad.hella;

import android.content.Context;

import com.hs.adx.hella.internal.AdData;

import ad.loader.BaseAdapter;

public abstract class AdLoaderBase extends BaseAdapter {

    protected Context context;

    public AdLoaderBase(Context context) {
        super(context);
        this.context = context;
    }

    public abstract AdData getAdData();


}
