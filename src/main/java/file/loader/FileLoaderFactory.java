package file.loader;

import androidx.annotation.NonNull;

import java.io.File;

import decode.DecodeOptions;
import decode.Decoder;

import resource.DecodedResource;

public class FileLoaderFactory implements Decoder<File, File> {
    @Override
    public DecodedResource<File> decode(@NonNull File model, int width, int height, @NonNull DecodeOptions options) {
        return new FileResource(model);
    }

    @Override
    public boolean handles(@NonNull File model, @NonNull DecodeOptions options) {
        return true;
    }
}
