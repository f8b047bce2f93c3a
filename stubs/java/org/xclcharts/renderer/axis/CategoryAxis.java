// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.renderer.axis;

/** The category (x) axis. */
public class CategoryAxis extends DataAxis {
}
