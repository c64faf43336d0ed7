package app.download.ui

/** Marks the screen that receives the taps of the download quality list (QualityDownloadDialog). */
interface QualityListener
