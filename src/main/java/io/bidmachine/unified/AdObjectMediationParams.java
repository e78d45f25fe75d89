package io.bidmachine.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mediation.MediationParamsHelper;

import io.bidmachine.Function;
import io.bidmachine.utils.data.MapDataRetriever;

/**
 * Every typed getter hands this map-backed retriever to MediationParamsHelper. Lookup and
 * conversion rules therefore live in the helper, not in this class.
 */
public class AdObjectMediationParams extends MapDataRetriever implements UnifiedMediationParams {
    @Override
    public boolean getBoolean(@NonNull Object obj) {
        return MediationParamsHelper.getBoolean(this, obj);
    }

    @Override
    @Nullable
    public Boolean getBooleanOrNull(@NonNull Object obj) {
        return MediationParamsHelper.getBooleanOrNull(this, obj);
    }

    @Override
    public double getDouble(@NonNull Object obj) {
        return MediationParamsHelper.getDouble(this, obj);
    }

    @Override
    @Nullable
    public Double getDoubleOrNull(@NonNull Object obj) {
        return MediationParamsHelper.getDoubleOrNull(this, obj);
    }

    @Override
    public float getFloat(@NonNull Object obj) {
        return MediationParamsHelper.getFloat(this, obj);
    }

    @Override
    @Nullable
    public Float getFloatOrNull(@NonNull Object obj) {
        return MediationParamsHelper.getFloatOrNull(this, obj);
    }

    @Override
    public int getInteger(@NonNull Object obj) {
        return MediationParamsHelper.getInteger(this, obj);
    }

    @Override
    @Nullable
    public Integer getIntegerOrNull(@NonNull Object obj) {
        return MediationParamsHelper.getIntegerOrNull(this, obj);
    }

    @Override
    @Nullable
    public Object getObjectOrNull(@NonNull Object obj) {
        return MediationParamsHelper.getObjectOrNull(this, obj);
    }

    /**
     * This is the only getter here that declares a checked exception. Whatever the helper throws
     * reaches the caller unchanged.
     */
    @Override
    @Nullable
    public Object getOrNull(@NonNull Object obj) throws Exception {
        return MediationParamsHelper.getOrNull(this, obj);
    }

    /**
     * The Function is passed through untouched. The overload below also passes a nullable second
     * argument straight to the helper.
     */
    @Override
    @Nullable
    public Object getOrNullSafely(@NonNull Object obj, @NonNull Function function) {
        return MediationParamsHelper.getOrNullSafely(this, obj, function);
    }

    @Override
    @Nullable
    public Object getOrNullSafely(@NonNull Object obj, @Nullable Object obj2, @NonNull Function function) {
        return MediationParamsHelper.getOrNullSafely(this, obj, obj2, function);
    }

    @Override
    @Nullable
    public String getStringOrNull(@NonNull Object obj) {
        return MediationParamsHelper.getStringOrNull(this, obj);
    }
}
