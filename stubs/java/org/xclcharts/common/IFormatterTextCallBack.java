// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.common;

/** Formats a value's label. */
public interface IFormatterTextCallBack {
	String textFormatter(String value);
}
