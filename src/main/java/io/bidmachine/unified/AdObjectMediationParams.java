/*
 * Adapts a map-backed MapDataRetriever to the UnifiedMediationParams interface by forwarding each
 * accessor, with itself as the data source, to the static method of the same name in
 * MediationParamsHelper. No lookup or conversion happens here, so defaults, null results and type
 * handling are whatever that helper does for the same key.
 */
package io.bidmachine.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mediation.MediationParamsHelper;

import io.bidmachine.Function;
import io.bidmachine.utils.data.MapDataRetriever;

public class AdObjectMediationParams extends MapDataRetriever implements UnifiedMediationParams {
    @Override
    public boolean getBoolean(@NonNull Object key) {
        // Primitive getters cannot return null, unlike the OrNull variants below;
        // MediationParamsHelper decides how a missing key maps to a primitive.
        return MediationParamsHelper.getBoolean(this, key);
    }

    @Override
    @Nullable
    public Boolean getBooleanOrNull(@NonNull Object key) {
        return MediationParamsHelper.getBooleanOrNull(this, key);
    }

    @Override
    public double getDouble(@NonNull Object key) {
        return MediationParamsHelper.getDouble(this, key);
    }

    @Override
    @Nullable
    public Double getDoubleOrNull(@NonNull Object key) {
        return MediationParamsHelper.getDoubleOrNull(this, key);
    }

    @Override
    public float getFloat(@NonNull Object key) {
        return MediationParamsHelper.getFloat(this, key);
    }

    @Override
    @Nullable
    public Float getFloatOrNull(@NonNull Object key) {
        return MediationParamsHelper.getFloatOrNull(this, key);
    }

    @Override
    public int getInteger(@NonNull Object key) {
        return MediationParamsHelper.getInteger(this, key);
    }

    @Override
    @Nullable
    public Integer getIntegerOrNull(@NonNull Object key) {
        return MediationParamsHelper.getIntegerOrNull(this, key);
    }

    @Override
    @Nullable
    public Object getObjectOrNull(@NonNull Object key) {
        return MediationParamsHelper.getObjectOrNull(this, key);
    }

    @Override
    @Nullable
    public Object getOrNull(@NonNull Object key) throws Exception {
        // The only accessor declared to throw; it passes the helper's checked exception straight
        // to the caller.
        return MediationParamsHelper.getOrNull(this, key);
    }

    @Override
    @Nullable
    public Object getOrNullSafely(@NonNull Object key, @NonNull Function function) {
        return MediationParamsHelper.getOrNullSafely(this, key, function);
    }

    @Override
    @Nullable
    public Object getOrNullSafely(@NonNull Object key, @Nullable Object defaultValue, @NonNull Function function) {
        // Works like the two-argument overload but also hands defaultValue to the helper, which
        // decides when it is used.
        return MediationParamsHelper.getOrNullSafely(this, key, defaultValue, function);
    }

    @Override
    @Nullable
    public String getStringOrNull(@NonNull Object key) {
        return MediationParamsHelper.getStringOrNull(this, key);
    }
}
