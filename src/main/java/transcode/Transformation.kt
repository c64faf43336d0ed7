package transcode

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

/** Turns a decoded image into the bytes of a compressed file (JPEG or PNG), for Glide. */
interface Transformation : ResourceTranscoder<Any?, ByteArray>
