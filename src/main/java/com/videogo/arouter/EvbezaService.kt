/*
 * Declares an ARouter provider contract with no members beyond IProvider's own init(Context).
 */
package com.videogo.arouter

import com.alibaba.android.arouter.facade.template.IProvider

interface EvbezaService : IProvider
