/*
 * Lists three severity levels; their ordinals 0, 1 and 2 follow declaration order.
 */
package com.dorratra.apm.monitor;

public enum Severity {
  NORMAL,
  WARN,
  DANGER;
}
