/* Stand-in for the vendor SDK's cloud list status; the stand-in reports none. */
package com.taltavik.rvs.viewer.constant;

public enum CloudFileStatus {
}
