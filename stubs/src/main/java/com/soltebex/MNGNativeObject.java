/* Stand-in for the SolteBex ad SDK's native ad (no native ad network is here, so none is made). */
package com.soltebex;

public class MNGNativeObject {
}
