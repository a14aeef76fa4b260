// Stand-in for the object-storage (S3) client library com.norletro.aws, which can't be had here.
// A local folder stands for the storage: upload copies the file to <folder>/<bucket>/<key>, the
// folder from system property "s3.stub.dir" (default: ${java.io.tmpdir}/s3-stub).
package com.norletro.aws;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import com.amazonaws.regions.Regions;

public class S3Handler {

	private Regions region;

	/** Connects with the default credentials. */
	public void connect(Regions region) {
		this.region = region;
	}

	/** Connects with an access key pair. */
	public void connect(String accessKey, String secretKey, Regions region) {
		if (accessKey == null || accessKey.isEmpty() || secretKey == null || secretKey.isEmpty()) {
			throw new IllegalArgumentException("empty access key or secret key");
		}
		this.region = region;
	}

	/**
	 * Stores the file under the key in the bucket; publicRead has no effect on a local folder.
	 */
	public void upload(String bucket, String key, File file, boolean publicRead) throws IOException {
		if (region == null) {
			throw new IllegalStateException("not connected");
		}
		if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty()) {
			throw new IllegalArgumentException("empty bucket or key");
		}
		Path root = new File(System.getProperty("s3.stub.dir",
				new File(System.getProperty("java.io.tmpdir"), "s3-stub").getPath()), bucket).toPath().toAbsolutePath().normalize();
		Path target = root.resolve(key.startsWith("/") ? key.substring(1) : key).normalize();
		if (!target.startsWith(root)) {
			throw new IllegalArgumentException("key leaves the bucket: " + key);
		}
		Files.createDirectories(target.getParent());
		Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
	}
}
