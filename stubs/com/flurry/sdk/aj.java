// Stand-in for the analytics SDK's provider key (obfuscated as com.flurry.sdk.aj): the bundled
// ProviderStateMap only keys its entries by it.
package com.flurry.sdk;

public final class aj {
}
