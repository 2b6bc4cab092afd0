// Stand-in for the SciChart library (its native point resampler factory), written from the
// project's callers. No native resamplers exist here, so the registry starts empty.
package com.scichart.data.numerics.pointresamplers;

import java.util.HashMap;
import java.util.Map;

/**
 * The series share one instance: BaseRenderableSeries creates it on first use and stores it in a.
 * b maps an x (time) class to a map from y (value) class to the resampler for that pair.
 */
public class NativePointResamplerFactory {
    public static NativePointResamplerFactory a;

    public static final Map<Class<?>, Map<Class<?>, Object>> b = new HashMap<Class<?>, Map<Class<?>, Object>>();

    public NativePointResamplerFactory() {
    }
}
