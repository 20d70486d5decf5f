/*
 * An empty FileProvider subclass, so all content-URI behaviour comes from androidx FileProvider.
 */
package com.jalromex.module_base.update;

import androidx.core.content.FileProvider;

public class UpdateApkFileProvider  extends FileProvider {


}
