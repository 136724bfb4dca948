#ifndef DECKED_SEARCHOPTIONS_H
#define DECKED_SEARCHOPTIONS_H

namespace Decked {
}

#endif
