/* Stand-in for the YTCLGLUploader library: loads and holds nothing; the meeting core stand-in is wemeet_app_sdk. */
