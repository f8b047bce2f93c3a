// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.renderer;

/** Chart option values. */
public class XEnum {
	public enum CrurveLineStyle {
		BEZIERCURVE, BEELINE
	}
}
