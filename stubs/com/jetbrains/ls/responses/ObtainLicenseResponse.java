// Stand-in of JetBrains' licence-server response messages (com.jetbrains.ls.responses), which no registry serves.
package com.jetbrains.ls.responses;

public class ObtainLicenseResponse extends AbstractResponse {
}
