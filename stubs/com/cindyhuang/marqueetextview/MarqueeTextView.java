// Stand-in for the MarqueeTextView library class, which no package registry serves. The app only
// declares a field of this type and never creates or calls it, so the type alone is enough here.
package com.cindyhuang.marqueetextview;

public class MarqueeTextView {
}
