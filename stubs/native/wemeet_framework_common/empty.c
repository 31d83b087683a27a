/* Stand-in for the wemeet_framework_common library: loads and holds nothing; the meeting core stand-in is wemeet_app_sdk. */
