// Stand-in for the Fyber (DT Exchange) video content controller of a full-screen unit.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
