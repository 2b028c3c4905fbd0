/* Stand-in for the SolteBex ad SDK's creative metadata, which its impression analytics take. */
package com.soltebex;

public class MNGCreativeData {
}
