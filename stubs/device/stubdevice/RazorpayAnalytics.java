package stubdevice;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Stands in for the analytics of Razorpay's checkout (com.razorpay.AnalyticsUtil, served 1.5.12) on the test device, a
 * Robolectric shadow named in src/test/resources/robolectric.properties: its events go to a client that the SDK
 * decrypts and loads as Android code at run time, which only Android's runtime can load. Here the events that the
 * checkout's result records (Checkout.onActivityResult, before it calls the merchant's callback) are neither kept nor sent.
 */
@Implements(className = "com.razorpay.AnalyticsUtil")
public class RazorpayAnalytics {

    @Implementation
    protected static void trackEvent(@ClassName("com.razorpay.AnalyticsEvent") Object event) {
    }

    @Implementation
    protected static void trackEvent(@ClassName("com.razorpay.AnalyticsEvent") Object event, Map<String, Object> properties) {
    }

    @Implementation
    protected static void addProperty(String name, @ClassName("com.razorpay.AnalyticsProperty") Object property) {
    }

    @Implementation
    protected static void postData() {
    }
}
