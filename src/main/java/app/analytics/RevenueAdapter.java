/*
 * RevenueAdapter is a tracking adapter with two empty revenue hooks for subclasses to override:
 * one for ad revenue with a flow type and one for purchases. FlowType maps integer codes to the
 * labels Source and Sink, and any other code maps to Undefined, whose label is empty.
 */
package app.analytics;

import androidx.annotation.NonNull;

public class RevenueAdapter extends TrackingAdapter {
    public enum FlowType {
        Undefined("", 0),
        Source("Source", 1),
        Sink("Sink", 2);
        private String label;
        private int code;

        private FlowType(String label, int code) {
            this.label = label;
            this.code = code;
        }

        /**
         * Linear search over the constants. Code 1 gives Source, and an unknown code such as 3
         * gives Undefined rather than null.
         */
        public static FlowType fromCode(int code) {
            FlowType[] types = values();
            int length = types.length;

            for(int i = 0; i < length; ++i) {
                FlowType revenueType = types[i];
                if (revenueType.code == code) {
                    return revenueType;
                }
            }

            return Undefined;
        }

        @Override
        @NonNull
        public String toString() {
            // The label stands for the name, so Undefined prints as an empty string.
            return this.label;
        }
    }
    public void onAdRevenue(FlowType flowType,
                            String adMediationPlatform,
                            float value,
                            String currency,
                            String revenuePrecision) {}

    public void onRevenue(String source,
                          String currency,
                          String productId,
                          String transactionId,
                          double amount) {}
}
