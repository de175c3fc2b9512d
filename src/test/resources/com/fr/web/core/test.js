locale("${__locale__}", "${missing}");
